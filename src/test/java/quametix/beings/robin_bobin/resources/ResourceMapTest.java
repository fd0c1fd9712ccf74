/*
 * Tests the shared ResourceMap: when all resources count as discovered, which resource is closest
 * or closest with room, and how a resource's allowed consumer count moves as consumers come and
 * go.
 */
package quametix.beings.robin_bobin.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import quametix.beings.robin_bobin.RobinBobin;
import quametix.bi.Location;

class ResourceMapTest {

    private final ResourceMap map = ResourceMap.getInstance();

    @BeforeEach
    void newMatch() {
        // RobinBobinJobsTest shows a match setting this static from its turns line. It is fixed
        // here before the reset so results don't depend on which test ran first.
        RobinBobin.MAX_TURNS = 100;
        map.reinitialize();
    }

    @Test
    void discoveryAndTheClosestResources() {
        Resource near = map.addResource(4.2f, 0, 40, new Location(10, 10));
        assertFalse(map.isAllResourcesDiscovered());
        Resource far = map.addResource(4.2f, 0, 40, new Location(30, 30));
        assertTrue(map.isAllResourcesDiscovered());

        assertSame(far, map.findClosestResource(new Location(30, 30)));
        assertSame(near, map.findClosestFreeResource(new Location(12, 12)));
        // Fills near to its limit so the next search has to skip it and fall back to far.
        while (near.consumersAllowed() > 0)
            near.addConsumer();
        assertSame(far, map.findClosestFreeResource(new Location(12, 12)));
    }

    @Test
    void consumersAllowedAsConsumersComeAndGo() {
        Resource r = map.addResource(2.1f, 0, 40, new Location(1, 1));
        assertEquals(5, r.consumersAllowed());              // ceil(2.1 * 1.3 / 0.6) for its growth
        r.addConsumer();
        assertEquals(4, r.consumersAllowed());
        r.removeConsumer(30, 70);                           // ceil(30 * 1.3 / (30 moves * 0.6)) more for its energy
        // Removing the consumer gives its own slot back (4 to 5) and adds ceil(39 / 18) = 3 more,
        // which makes 8.
        assertEquals(8, r.consumersAllowed());
    }
}
