package dev.zendera.tempestalmanac;

import java.util.function.LongToIntFunction;

/**
 * Picks the blood-moon night of each season: candidate nights fall on every eighth day, and among the
 * candidates of one season the world seed chooses exactly one.
 */
public final class BloodMoons {
    /** Bounds the walk to a season's first and last candidate night, in case the season never changes. */
    private static final int MAX_SCAN = 64;

    private BloodMoons() {}

    /** The season (three sub-seasons) at the night of the given day. */
    static int season(long day, LongToIntFunction subSeasonAt) {
        // A night is sampled at tick 13000 of the day, so a season change during daylight counts
        // from the next night; with 24000 ticks a day, day 2 reads tick 61000.
        return subSeasonAt.applyAsInt(day * 24000L + 13000L) / 3;
    }

    public static boolean chosen(long worldSeed, long day, LongToIntFunction subSeasonAt) {
        // floorMod keeps negative days aligned too: day -8 is a candidate, day -3 is not.
        if (Math.floorMod(day, 8) != 0) return false;
        int season = season(day, subSeasonAt);
        // walk to the first and last candidate night of this season, then let the seed pick one of them
        long first = day;
        long last = day;
        // If the season never changes, each walk stops after 64 steps, so one "season" spans at
        // most 129 candidate nights.
        for (int i = 0; i < MAX_SCAN && season(first - 8, subSeasonAt) == season; i++) first -= 8;
        for (int i = 0; i < MAX_SCAN && season(last + 8, subSeasonAt) == season; i++) last += 8;
        // Candidates are 8 days apart: first 16 and last 48 give (48 - 16) / 8 + 1 = 5 nights.
        int count = (int) ((last - first) / 8) + 1;
        // The hash is keyed by the season's first candidate, so every candidate of one season
        // computes the same pick and exactly one of them returns true.
        long h = mix(worldSeed ^ (first * 0x9E3779B97F4A7C15L) ^ 0xB10DL);
        return day == first + 8 * Math.floorMod(h, count);
    }

    /** splitmix64 finalizer. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
