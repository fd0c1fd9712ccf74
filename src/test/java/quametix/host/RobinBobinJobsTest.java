/*
 * Plays whole matches from world lines and checks each RobinBobin job: reading match conditions,
 * exploring, breeding, sharing, attacking, surviving and releasing what it held. play captures the
 * printed log for tests to search, and keeps the match for body and owner lookups afterwards.
 */
package quametix.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.field.Field;
import quametix.beings.robin_bobin.resources.ResourceMap;
import quametix.bi.Being;
import quametix.bi.BeingInterface;
import quametix.bi.BeingParams;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;
import quametix.bi.UserGameInfo;

/** Each job of RobinBobin, in a match of the stand-in host. */
class RobinBobinJobsTest {

    /**
     * Ends with a space so a test appends "X Y ENERGY" to make a full being line.
     */
    static final String ROBIN = "being quametix.beings.robin_bobin.RobinBobin ";

    private Match match;

    private String play(String... world) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so every println of the match lands in the buffer. The finally block
        // restores the real System.out even if building or playing the match throws.
        System.setOut(new PrintStream(printed, true));
        try {
            match = new Match(List.of(world));
            match.play();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private Match.Body body(int id) {
        return match.bodies.get(id - 1);
    }

    @Test
    void startTakesTheMatchConditionsAndItsParams() throws Exception {
        play("turns 2", "resource 6 6 8.4 20 40", ROBIN + "5 5 5");
        assertTrue(ResourceMap.getInstance().isAllResourcesDiscovered());

        // The first match left a discovered resource in the shared map. The asserts below show the
        // second match started from a fresh map and field, and took its turn count from its turns
        // line.
        play("turns 3", ROBIN + "70 60 5");
        assertEquals(3, RobinBobin.MAX_TURNS);
        assertFalse(ResourceMap.getInstance().isAllResourcesDiscovered());
        assertEquals(new Location(4, 4), Field.getInstance().lockUnknownLocation(new Location(5, 5), match));
        RobinBobin robin = (RobinBobin) body(1).being;
        assertEquals(6, robin.getMass());
        assertEquals(3, robin.getSpeed());
    }

    @Test
    void exploresTheFieldUntilItFindsAResource() throws Exception {
        play("turns 20", "resource 110 5 2.1 20 40", ROBIN + "5 5 5");
        // 110 - 5 = 105 wraps to -35 on the 140-wide field, so the resource lies 35 columns away
        // across the left edge.
        Location resource = new Location(110, 5);
        assertNotNull(ResourceMap.getInstance().getResource(resource));
        assertEquals(resource, body(1).at);
    }

    @Test
    void breedsAtAResourceAndTheYoungOnesBreedToo() throws Exception {
        String printed = play("turns 30", "resource 10 10 2.1 20 40", ROBIN + "10 10 3");
        assertTrue(printed.contains("#1 gives birth to #2 at (10,10)"), printed);
        assertTrue(printed.contains("#2 gives birth to"), printed);
    }

    @Test
    void sharesEnergyOnceAllResourcesAreKnown() throws Exception {
        play("turns 10", "resource 6 6 8.4 0 40", ROBIN + "5 5 4", ROBIN + "6 6 4");
        assertTrue(match.owners.get("Sidorenko").given > 0);
    }

    /** A being of another owner that records who attacked it. */
    public static class Intruder implements Being {
        /**
         * Static, so it keeps its value across tests; only the attack test reads it.
         */
        static int attackedBy;

        public String getOwnerName() {
            return "Other";
        }

        public String getName() {
            return "Intruder";
        }

        public void reinit(UserGameInfo UGI) {
        }

        public BeingParams getParams() {
            return new BeingParams(6, 3);
        }

        public void processEvent(BeingInterface BI, Event ev) {
            if (ev.kind() == EventKind.BEING_ATTACKED)
                attackedBy = ev.sender();
        }

        public Event makeTurn(BeingInterface BI) {
            return null;
        }
    }

    @Test
    void attacksABeingOfAnotherOwnerBesideIt() throws Exception {
        // The intruder is #2 at (6,5), one cell from the robin, which is as far as Match lets an
        // attack reach.
        String printed = play("turns 1", ROBIN + "5 5 3", "being " + Intruder.class.getName() + " 6 5 3");
        assertTrue(printed.contains("#1 attacks #2"), printed);
        assertEquals(1, Intruder.attackedBy);
    }

    @Test
    void savesItselfInA200TurnMatch() throws Exception {
        play("turns 200", ROBIN + "5 5 1.5");
        assertTrue(body(1).alive);
        // A robin dead within 199 turns would still be dead at the end of a 200-turn match. The
        // opposite outcomes therefore show its behaviour depends on the match length.
        play("turns 199", ROBIN + "5 5 1.5");
        assertFalse(body(1).alive);
    }

    @Test
    void freesWhatItHeldWhenItDies() throws Exception {
        // The resource's max of 0 keeps its count at 0, so neither robin can eat and both run out
        // of energy.
        String printed = play("turns 20", "resource 70 60 0.001 0 0", ROBIN + "3 3 0.02", ROBIN + "70 60 0.01");
        assertTrue(printed.contains("I AM DEAD!!!!!"), printed);
        assertFalse(body(1).alive || body(2).alive);
        // (4,4), the cell nearest (3,3), and the resource at (70,60) must both be free again once
        // the robins have died.
        assertEquals(new Location(4, 4), Field.getInstance().lockUnknownLocation(new Location(3, 3), match));
        assertNotNull(ResourceMap.getInstance().findClosestFreeResource(new Location(70, 60)));
    }
}
