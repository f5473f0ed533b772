/*
 * Checks the daily roll planner. Plans depend only on seed, day, phenomenon, definition,
 * sub-season index and salt. They start inside the definition's window and last within its
 * duration bounds, and a day rolls about as often as its sub-season's chance says. promote is
 * checked only at chance 0 and 1.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class RollsTest {
    /** Always in sub-season 0, never in 1, half the days in 2; window 23000..1000 wraps past midnight. */
    private static final PhenomenonDef DEF = new PhenomenonDef(Phenomenon.Category.CLEAR, 100, 200, 600,
            23000, 1000, List.of(1.0, 0.0, 0.5));

    @Test
    void plansAreDeterministicAndInsideWindowAndDuration() {
        int saltChanged = 0;
        for (long day = 0; day < 300; day++) {
            Rolls.DayPlan plan = Rolls.planDay(42L, day, Phenomenon.AURORA, DEF, 0, 0);
            assertEquals(plan, Rolls.planDay(42L, day, Phenomenon.AURORA, DEF, 0, 0));
            // The window 23000..1000 wraps midnight, so a start may fall from day*24000+23000 up
            // to the next day's 1000, which is day*24000+25000.
            assertTrue(plan.startDayTime() >= day * 24000 + 23000 && plan.startDayTime() <= day * 24000 + 25000);
            assertTrue(plan.duration() >= 100 && plan.duration() <= 200);
            // The last argument is a salt; changing it from 0 to 1 must change most of the 300
            // plans.
            if (!plan.equals(Rolls.planDay(42L, day, Phenomenon.AURORA, DEF, 0, 1))) saltChanged++;
        }
        assertTrue(saltChanged > 250, "a new salt reshuffles the plans");
    }

    @Test
    void chanceDecidesWhetherADayRolls() {
        int half = 0;
        for (long day = 0; day < 400; day++) {
            assertNull(Rolls.planDay(7L, day, Phenomenon.FOG, DEF, 1, 0), "chance 0 never rolls");
            // Index 5 is past the three chances in DEF's list.
            assertNull(Rolls.planDay(7L, day, Phenomenon.FOG, DEF, 5, 0), "no entry reads as chance 0");
            if (Rolls.planDay(7L, day, Phenomenon.FOG, DEF, 2, 0) != null) half++;
            assertFalse(Rolls.promote(7L, day * 24000, Phenomenon.MAGIC_STORM, 0.0, 0));
            assertTrue(Rolls.promote(7L, day * 24000, Phenomenon.MAGIC_STORM, 1.0, 0));
        }
        // The bounds leave room for chance around the expected 200 of 400 days.
        assertTrue(half > 160 && half < 240, "chance 0.5 passes about half the days: " + half);
    }

    @Test
    void zeroLengthWindowStartsExactlyAtItsTime() {
        var def = new PhenomenonDef(Phenomenon.Category.CLEAR, 50, 50, 600, 13000, 13000, Collections.nCopies(12, 1.0));
        // Equal window ends and equal duration bounds leave nothing to chance: day 3 starts at
        // 3*24000+13000 = 85000 and lasts 50 ticks.
        assertEquals(new Rolls.DayPlan(3 * 24000 + 13000, 50), Rolls.planDay(1L, 3, Phenomenon.BLOOD_MOON, def, 4, 0));
    }
}
