/*
 * Runs ExchangePoint on robins that a Match builds from world lines, reading the match's
 * package-private bodies list, which is why these tests sit in the host's package. Each robin is
 * found by its id, its index in bodies plus one. The first test checks who eats and how much each
 * other robin gives. The second checks who is served after a robin cancels.
 */
package quametix.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import quametix.beings.robin_bobin.Helpers;
import quametix.beings.robin_bobin.RobinBobin;
import quametix.beings.robin_bobin.resources.Resource;
import quametix.beings.robin_bobin.resources.ResourceMap;
import quametix.beings.robin_bobin.tasks.exchange.ExchangePoint;
import quametix.beings.robin_bobin.tasks.exchange.ExchangeTask;
import quametix.bi.Event;
import quametix.bi.EventKind;
import quametix.bi.Location;

/** ExchangePoint with the robins of a match of the stand-in host. */
class ExchangePointTest {

    @Test
    void theRobinThatLacksLeastEatsAndTheOthersGiveIt() throws Exception {
        Match match = new Match(List.of("turns 10", RobinBobinJobsTest.ROBIN + "5 5 5",
                RobinBobinJobsTest.ROBIN + "5 5 2", RobinBobinJobsTest.ROBIN + "5 5 1.2",
                RobinBobinJobsTest.ROBIN + "5 5 0.5"));
        RobinBobin full = robin(match, 1), half = robin(match, 2), poor = robin(match, 3), starving = robin(match, 4);
        ExchangePoint point = new ExchangePoint();
        // Registered out of id order; the roles expected below follow each robin's energy of 5, 2,
        // 1.2 and 0.5.
        point.register(half, match);
        point.register(full, match);
        point.register(poor, match);
        point.register(starving, match);

        // full, with energy 5, lacks least and is the one told to eat.
        assertEquals(EventKind.ACTION_EAT, point.whatToDo(match, full).kind());
        // What full, at energy 5, lacks to reach Helpers.energyToBorn(6).
        float lack = Helpers.energyToBorn(6) - 5;
        Event give = point.whatToDo(match, half);
        assertEquals(EventKind.ACTION_GIVE, give.kind());
        // For ACTION_GIVE the sender field names the receiver, so half gives to robin 1, which is
        // full.
        assertEquals(1, give.sender());
        assertEquals(lack, (Float) give.param(), 1e-5);
        // poor is expected to give all it holds above its minimum energy, and starving to give
        // nothing.
        assertEquals(1.2f - Helpers.minimumEnergy(match, poor), (Float) point.whatToDo(match, poor).param(), 1e-5);
        assertEquals(0f, (Float) point.whatToDo(match, starving).param());
    }

    @Test
    void aCancelledRobinLeavesThePointAndOneWithAnEqualLackTakesItsTurn() throws Exception {
        Match match = new Match(List.of("turns 10", RobinBobinJobsTest.ROBIN + "5 5 2",
                RobinBobinJobsTest.ROBIN + "5 5 2", RobinBobinJobsTest.ROBIN + "5 5 5"));
        Resource resource = ResourceMap.getInstance().addResource(2.1f, 20, 40, new Location(5, 5));
        ExchangeTask first = new ExchangeTask(resource), second = new ExchangeTask(resource);
        first.perform(match, robin(match, 1));
        second.perform(match, robin(match, 2));
        first.cancel(match, robin(match, 1));

        // With robin 1 gone, robin 3's action is aimed at robin 2, which had the same energy of 2
        // and so the same lack.
        assertEquals(2, resource.getExchangePoint().whatToDo(match, robin(match, 3)).sender());
    }

    private static RobinBobin robin(Match match, int id) {
        return (RobinBobin) match.bodies.get(id - 1).being;
    }
}
