package dev.zendera.tempestalmanac;

import java.util.List;

/**
 * The calendar behind the scheduler: twelve sub-seasons, three per season,
 * from early spring through late winter.
 */
public final class Seasons {

    /** Sub-season keys, in calendar order from early spring */
    public static final List<String> KEYS = List.of(
            "early_spring", "mid_spring", "late_spring",
            "early_summer", "mid_summer", "late_summer",
            "early_autumn", "mid_autumn", "late_autumn",
            "early_winter", "mid_winter", "late_winter");

    public static final int COUNT = KEYS.size();

    private Seasons() {
    }

    /** Whether an index names one of the winter sub-seasons */
    public static boolean isWinter(int index) {
        // Relies on the key order above: indices 9 to 11 are the three winter entries.
        return index >= 9;
    }

    /** The index of a sub-season key, or -1 for an unknown key */
    public static int index(String key) {
        return KEYS.indexOf(key);
    }

    /**
     * The sub-season at {@code cycleTicks} shifted by {@code deltaDayTime};
     * 0 when {@code subSeasonTicks} is not positive.
     */
    public static int indexAt(long cycleTicks, long subSeasonTicks, long deltaDayTime) {
        if (subSeasonTicks <= 0) {
            return 0;
        }
        // floorMod keeps the result in 0 to 11 even for negative cycle times, for example -1 with
        // 24000 gives 11.
        return (int) Math.floorMod(Math.floorDiv(cycleTicks + deltaDayTime, subSeasonTicks), (long) COUNT);
    }
}
