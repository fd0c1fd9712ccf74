/*
 * Keeps one shared pool of unexplored grid cells, spaced three apart across the 140 by 120 field
 * that wraps at its edges. reinitialize must run before the other cell methods, because it is what
 * creates the list. lockUnknownLocation hands out the nearest remaining cell and removes it from
 * the pool, unLock puts a cell back, and approveInvestigated drops a cell once it has been seen.
 * Each of these three methods holds the list's own lock while it touches the list.
 */
package quametix.beings.robin_bobin.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quametix.bi.BeingInterface;
import quametix.bi.Location;

public class Field {

    /**
     * Integer cell key with equality by value, so a cell can be found and removed from the list by
     * its coordinates alone.
     */
    private class SimpleLocation {

        private final int x, y;

        public SimpleLocation(Location l) {

            this(l.getX(), l.getY());
        }

        public SimpleLocation(int x, int y) {

            this.x = x;
            this.y = y;
        }

        public final Location getLocation(BeingInterface BI) {

            return BI.createLocation(x, y);
        }

        @Override
        public final boolean equals(Object o) {

            if (o == null)
                return false;
            if (o instanceof SimpleLocation) {
                SimpleLocation oL = (SimpleLocation) o;
                return x == oL.x && y == oL.y;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Gives a distinct hash for every field cell because y stays below 1000, so for
            // example (4,7) hashes to 4007.
            return x * 1000 + y;
        }
    }

    public static Field getInstance() {

        if (instance == null)
            instance = new Field();

        return instance;
    }

    private static Field instance;

    private Field() {

    }

    public final void reinitialize() {

        cellsCollection = Collections.synchronizedList(new ArrayList<SimpleLocation>());

        // Cells sit at 1, 4, ..., 139 across and 1, 4, ..., 118 down, which is 47 columns by 40
        // rows, or 1880 cells.
        for (int i = 1; i <= 139; i += 3) {
            for (int j = 1; j <= 118; j += 3) {
                cellsCollection.add(new SimpleLocation(i, j));
            }
        }
    }

    private List<SimpleLocation> cellsCollection;

    public final Location lockUnknownLocation(Location startLocation, BeingInterface BI) {

        synchronized (cellsCollection) {
            if (cellsCollection.size() > 0) {
                int minDist = Integer.MAX_VALUE;
                SimpleLocation closestLocation = null;
                for (SimpleLocation l : cellsCollection) {
                    // Squared distances rank cells the same way as true distances do; with the
                    // strict comparison, the first of several equally near cells wins.
                    int currentDist = distance(l.x, l.y, startLocation.getX(), startLocation.getY());
                    if (currentDist < minDist) {

                        minDist = currentDist;
                        closestLocation = l;

                    }
                }

                if (closestLocation != null) {
                    cellsCollection.remove(closestLocation);
                    return closestLocation.getLocation(BI);
                }

                return null;
            }

            return null;
        }
    }

    /**
     * Makes a cell available to lockUnknownLocation again; adding a cell that is already present
     * leaves it in the list twice.
     */
    public final void unLock(Location l) {

        synchronized (cellsCollection) {
            cellsCollection.add(new SimpleLocation(l.getX(), l.getY()));
        }
    }

    /**
     * Removes the first cell with matching coordinates; a cell that is no longer listed is
     * ignored.
     */
    public final void approveInvestigated(Location l) {

        synchronized (cellsCollection) {
            SimpleLocation sl = new SimpleLocation(l);
            cellsCollection.remove(sl);
        }
    }

    /**
     * Squared distance with wrap-around on each axis, so x values 1 and 139 differ by 138 but wrap
     * to 2, which adds 4.
     */
    private int distance(int Xa, int Ya, int Xb, int Yb) {

        int dX = Math.abs(Xa - Xb);
        int dXC = Math.min(dX, FIELD_SIZE_X - dX);
        int dY = Math.abs(Ya - Yb);
        int dYC = Math.min(dY, FIELD_SIZE_Y - dY);
        return dXC * dXC + dYC * dYC;
    }

    public static final int FIELD_SIZE_X = 140;
    public static final int FIELD_SIZE_Y = 120;
}
