// Stand-in for the Quametix host's API (quametix.bi), written from what RobinBobin calls; not the real game.
package quametix.bi;

/** A point of the field; equal by value. */
public final class Location {

    private final int x, y;

    public Location(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 1000 + y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
