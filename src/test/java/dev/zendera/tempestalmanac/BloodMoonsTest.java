package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.LongToIntFunction;

import org.junit.jupiter.api.Test;

/**
 * The calendar takes sub-season floorDiv(tick, 240000) mod 12, ten 24000-tick days each. floorMod
 * keeps negative ticks within 0..11.
 */
class BloodMoonsTest {
    /** Ten days a sub-season, so a season lasts 30 days and holds three or four candidate nights. */
    private static final LongToIntFunction CALENDAR = t -> (int) Math.floorMod(Math.floorDiv(t, 240000L), 12);

    @Test
    void exactlyOneCandidateNightPerSeason() {
        for (long seed : new long[]{0L, 1L, 42L, -977L}) {
            for (int season = 0; season < 40; season++) {
                int chosen = 0;
                for (long day = season * 30L; day < season * 30L + 30; day++) {
                    if (BloodMoons.chosen(seed, day, CALENDAR)) {
                        // Multiples of 8 inside 30 days: season 0 holds days 0, 8, 16 and 24,
                        // while season 3 (days 90..119) holds 96, 104 and 112.
                        assertEquals(0, day % 8, "only every eighth day is a candidate");
                        chosen++;
                    }
                }
                assertEquals(1, chosen, "seed " + seed + ", season " + season);
            }
        }
    }

    @Test
    void nightCountsAfterADaylightSeasonChange() {
        // the season turns at tick 12000 of day 8: its night (13000) already belongs to the new season
        LongToIntFunction turn = t -> t < 8 * 24000L + 12000 ? 0 : 3;
        // Day 8's night at tick 205000 is past the turn at 204000. Sub-season 3 is season 1, and
        // day 7's night at 181000 is still season 0.
        assertEquals(1, BloodMoons.season(8, turn));
        assertEquals(0, BloodMoons.season(7, turn));
        // -3 is not a multiple of 8, so no seed can choose it.
        assertFalse(BloodMoons.chosen(5L, -3, turn));
    }
}
