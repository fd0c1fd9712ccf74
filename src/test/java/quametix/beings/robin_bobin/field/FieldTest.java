/*
 * Checks how the shared Field hands out unknown cells. Each lockUnknownLocation call locks and
 * returns the nearest free cell. unLock and approveInvestigated change which cells are free, and
 * nearness wraps across the field's edge.
 */
package quametix.beings.robin_bobin.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import quametix.bi.Location;
import quametix.host.Match;

class FieldTest {

    private final Field field = Field.getInstance();
    private Match bi;

    @BeforeEach
    void newField() throws Exception {
        bi = new Match(List.of());
        // Resets the shared instance before each test, so locks left by an earlier test can't
        // change which cell comes back.
        field.reinitialize();
    }

    @Test
    void theNearestCellIsLockedOnce() {
        Location start = new Location(5, 5);
        assertEquals(new Location(4, 4), field.lockUnknownLocation(start, bi));
        assertEquals(new Location(4, 7), field.lockUnknownLocation(start, bi));
        field.unLock(new Location(4, 4));
        assertEquals(new Location(4, 4), field.lockUnknownLocation(start, bi));
        field.approveInvestigated(new Location(7, 4));
        assertEquals(new Location(7, 7), field.lockUnknownLocation(start, bi));

        int left = 0;
        while (field.lockUnknownLocation(start, bi) != null)
            left++;
        // The loop locks every cell still free. The count is the whole 47 by 40 grid less the four
        // already taken: (4,4), (4,7) and (7,7) locked, and (7,4) approved.
        assertEquals(47 * 40 - 4, left);
        assertNull(field.lockUnknownLocation(start, bi));
    }

    @Test
    void theNearestCellMayLieAcrossTheEdge() {
        Location edge = new Location(139, 4);
        field.approveInvestigated(edge);
        // Going straight back from x 139 to x 1 is 138 columns, so getting (1,4) first shows that
        // distance wraps past the edge.
        assertEquals(new Location(1, 4), field.lockUnknownLocation(edge, bi));
    }
}
