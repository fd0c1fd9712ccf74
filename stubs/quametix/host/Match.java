// Stand-in for the Quametix game engine: a plain host that plays one match on the wrapped 140 x 120 field,
// written from what RobinBobin calls. It is not the real game.
package quametix.host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quametix.bi.Being;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.PointInfo;
import quametix.bi.UserGameInfo;

/**
 * Plays the match of a world file: lines "turns N", "resource X Y GROWTH COUNT MAX" and
 * "being CLASS X Y ENERGY"; '#' starts a comment.
 */
public class Match implements BeingInterface {

    static final int SIZE_X = 140, SIZE_Y = 120;

    /** An owner: the handle that getOwner gives, and its counts. */
    static class Owner {
        final String name, beingName;
        int births, deaths, attacks;
        float given;

        Owner(String name, String beingName) {
            this.name = name;
            this.beingName = beingName;
        }
    }

    /** A being on the field as the host keeps it. */
    static class Body {
        final int id;
        final Being being;
        final Owner owner;
        final float M, S;
        float energy;
        Location at;
        boolean alive = true;

        Body(int id, Being being, Owner owner, BeingParams params, float energy, Location at) {
            this.id = id;
            this.being = being;
            this.owner = owner;
            M = params.M;
            S = params.S;
            this.energy = energy;
            this.at = at;
        }
    }

    class Point implements PointInfo {
        final Location location;
        final float growth, max;
        float count;

        Point(Location location, float growth, float count, float max) {
            this.location = location;
            this.growth = growth;
            this.count = count;
            this.max = max;
        }

        public Location getLocation() {
            return location;
        }

        public float getCount(Being me) {
            return count;
        }

        public float getMaxCount(Being me) {
            return max;
        }

        public float getGrowthRate(Being me) {
            return growth;
        }

        public Integer[] getEntities(Being me, Integer[] store) {
            List<Integer> ids = new ArrayList<>();
            for (Body b : bodies)
                if (b.alive && b.at.equals(location))
                    ids.add(b.id);
            return ids.toArray(store != null ? store : new Integer[0]);
        }
    }

    private final Map<Location, Point> points = new HashMap<>();
    final List<Body> bodies = new ArrayList<>();          // in the order of birth; id = index + 1
    private final Map<Being, Body> byBeing = new IdentityHashMap<>();
    final Map<String, Owner> owners = new LinkedHashMap<>();
    private final Set<Class<?>> reinitialized = new HashSet<>();
    private final UserGameInfo info = new UserGameInfo();
    private int turn;

    public Match(List<String> world) throws ReflectiveOperationException {
        for (String line : world) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (w[0]) {
                case "":
                    break;
                case "turns":
                    info.maxTurns = Integer.parseInt(w[1]);
                    break;
                case "resource":
                    Location l = createLocation(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    points.put(l, new Point(l, Float.parseFloat(w[3]), Float.parseFloat(w[4]), Float.parseFloat(w[5])));
                    break;
                case "being":
                    Being being = (Being) Class.forName(w[1]).getDeclaredConstructor().newInstance();
                    if (reinitialized.add(being.getClass()))
                        being.reinit(info);
                    Owner owner = owners.computeIfAbsent(being.getOwnerName(), n -> new Owner(n, being.getName()));
                    spawn(being, owner, being.getParams(), Float.parseFloat(w[4]),
                            createLocation(Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown world line: " + line);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        new Match(Files.readAllLines(Path.of(args[0]))).play();
    }

    public void play() throws ReflectiveOperationException {
        for (turn = 1; turn <= info.maxTurns; turn++) {
            for (Point p : points.values())
                p.count = Math.min(p.max, p.count + p.growth);
            for (int i = 0, n = bodies.size(); i < n; i++) {
                Body b = bodies.get(i);
                if (b.alive)
                    act(b, b.being.makeTurn(this));
            }
            for (Body b : bodies) {
                if (!b.alive)
                    continue;
                b.energy -= 0.001f * (float) Math.sqrt(b.M);
                if (b.energy <= 0) {
                    b.being.processEvent(this, new Event(EventKind.BEING_DEAD, null));
                    b.alive = false;
                    b.owner.deaths++;
                    System.out.println("turn " + turn + ": #" + b.id + " dies at " + b.at);
                }
            }
        }
        for (Owner o : owners.values()) {
            int alive = 0;
            float energy = 0;
            for (Body b : bodies)
                if (b.alive && b.owner == o) {
                    alive++;
                    energy += b.energy;
                }
            System.out.println(o.name + " " + o.beingName + ": alive " + alive + ", births " + o.births
                    + ", deaths " + o.deaths + ", attacks " + o.attacks + ", given " + o.given + ", energy " + energy);
        }
    }

    private void act(Body b, Event e) throws ReflectiveOperationException {
        if (e == null)
            return;
        switch (e.kind()) {
            case ACTION_MOVE_TO:
                b.at = stepToward(b.being, (Location) e.param());
                b.energy -= 0.01f * b.S;
                break;
            case ACTION_EAT:
                Point p = point(b.at);
                float bite = Math.max(0, Math.min((Float) e.param(), Math.min(p.count, b.M - b.energy)));
                p.count -= bite;
                b.energy += bite;
                break;
            case ACTION_BORN:
                b.energy /= 2;
                Body young = spawn(b.being.getClass().getDeclaredConstructor().newInstance(), b.owner,
                        (BeingParams) e.param(), b.energy, b.at);
                b.owner.births++;
                System.out.println("turn " + turn + ": #" + b.id + " gives birth to #" + young.id + " at " + b.at);
                break;
            case ACTION_ATTACK:
                Body victim = near(b, (Integer) e.param());
                if (victim == null)
                    break;
                float taken = Math.min(victim.energy, 0.1f * b.M);
                victim.energy -= taken;
                b.energy = Math.min(b.M, b.energy + taken);
                b.owner.attacks++;
                System.out.println("turn " + turn + ": #" + b.id + " attacks #" + victim.id + " at " + victim.at);
                victim.being.processEvent(this, new Event(EventKind.BEING_ATTACKED, b.id, taken));
                break;
            case ACTION_GIVE:
                Body receiver = near(b, e.sender());
                if (receiver == null)
                    break;
                float gift = Math.max(0, Math.min((Float) e.param(), b.energy));
                b.energy -= gift;
                receiver.energy += gift;
                b.owner.given += gift;
                break;
            default:
                break;
        }
    }

    private Body spawn(Being being, Owner owner, BeingParams params, float energy, Location at) {
        Body b = new Body(bodies.size() + 1, being, owner, params, energy, at);
        bodies.add(b);
        byBeing.put(being, b);
        being.processEvent(this, new Event(EventKind.BEING_BORN, params));
        return b;
    }

    /** The living being of this id within one cell of b, or null. */
    private Body near(Body b, int id) {
        if (id < 1 || id > bodies.size())
            return null;
        Body other = bodies.get(id - 1);
        boolean close = Math.abs(delta(b.at.getX(), other.at.getX(), SIZE_X)) <= 1
                && Math.abs(delta(b.at.getY(), other.at.getY(), SIZE_Y)) <= 1;
        return other.alive && close ? other : null;
    }

    private Point point(Location l) {
        return points.getOrDefault(l, new Point(l, 0, 0, 0));
    }

    /** The shortest signed way from one coordinate to another on a wrapped axis. */
    private static int delta(int from, int to, int size) {
        int d = Math.floorMod(to - from, size);
        return d > size / 2 ? d - size : d;
    }

    public int getId(Being me) {
        return byBeing.get(me).id;
    }

    public Object getOwner(Being me, int id) {
        return bodies.get(id - 1).owner;
    }

    public int getTurnsCount() {
        return turn;
    }

    public float getEnergy(Being me) {
        return byBeing.get(me).energy;
    }

    public Location getLocation(Being me) {
        return byBeing.get(me).at;
    }

    public PointInfo getPointInfo(Being me) {
        return point(byBeing.get(me).at);
    }

    public List<PointInfo> getNeighbourInfo(Being me) {
        Location at = byBeing.get(me).at;
        List<PointInfo> around = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (dx != 0 || dy != 0)
                    around.add(point(createLocation(at.getX() + dx, at.getY() + dy)));
        return around;
    }

    public Location createLocation(Object... xy) {
        return new Location(Math.floorMod((Integer) xy[0], SIZE_X), Math.floorMod((Integer) xy[1], SIZE_Y));
    }

    public Location stepToward(Being me, Location to) {
        Body b = byBeing.get(me);
        int dx = delta(b.at.getX(), to.getX(), SIZE_X), dy = delta(b.at.getY(), to.getY(), SIZE_Y);
        double d = Math.hypot(dx, dy);
        if (d <= b.S)
            return to;
        return createLocation(b.at.getX() + (int) (dx * b.S / d), b.at.getY() + (int) (dy * b.S / d));
    }
}
