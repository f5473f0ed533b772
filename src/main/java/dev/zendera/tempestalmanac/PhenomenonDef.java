/*
 * Holds one phenomenon's tunables as an immutable record, built either from a JSON object through
 * parse or from the built-in table in defaults. parse reads the category first, then fade,
 * duration and start window with fallbacks, validates each, flattens the duration and window of
 * precipitation entries, and fills a per-sub-season chance list that starts at zero. Invalid
 * values throw IllegalArgumentException instead of being clamped, so the caller can reject the
 * whole file. chance and windowLength are the read helpers over the stored fields.
 */
package dev.zendera.tempestalmanac;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-driven phenomenon definition (data/&lt;ns&gt;/tempest_almanac/phenomena/&lt;id&gt;.json),
 * hot-reloadable through {@link PhenomenonDefs}. Chances are kept per sub-season: clear phenomena
 * read them from {@code chance_per_day}, precipitation phenomena from {@code promote_chance}.
 *
 * <p>{@code start_window} is a day-time range {@code [start, end]}, which may wrap past midnight.
 * Durations are in ticks, inclusive {@code [min, max]}. Precipitation phenomena carry no duration
 * or start window of their own.
 */
public record PhenomenonDef(Phenomenon.Category category,
                            int minDuration, int maxDuration, int fadeTicks,
                            int windowStart, int windowEnd, List<Double> chances) {

    /**
     * Copies into an unmodifiable list, so later changes to the caller's list (such as the one
     * built in parse) cannot alter the record; List.copyOf also rejects null elements.
     */
    public PhenomenonDef {
        chances = List.copyOf(chances);
    }

    /** The sub-season's chance (0 for an index out of range). */
    public double chance(int subSeason) {
        // Indices outside the list, negatives included, read as 0, so a list shorter than the
        // number of sub-seasons simply never fires for the missing ones.
        return subSeason >= 0 && subSeason < chances.size() ? chances.get(subSeason) : 0.0;
    }

    /** The start window's length in ticks, wrapping past midnight. */
    public int windowLength() {
        // floorMod keeps the result in 0..23999 when the window wraps: start 23000, end 1000 gives
        // floorMod(-22000, 24000) = 2000; start 13500, end 18000 gives 4500; equal ends give 0.
        return Math.floorMod(windowEnd - windowStart, 24000);
    }

    /** Parses and validates one data file; anything off throws and the merge keeps the defaults. */
    public static PhenomenonDef parse(JsonObject json) {
        String categoryName = string(json, "category");
        // Category is required and read first, because it decides below which chance key is read
        // and whether duration and window are kept.
        var category = switch (categoryName) {
            case "clear" -> Phenomenon.Category.CLEAR;
            case "precip" -> Phenomenon.Category.PRECIP;
            default -> throw new IllegalArgumentException(
                    "category must be \"clear\" or \"precip\", not \"" + categoryName + "\"");
        };
        // A missing fade falls back to 600 ticks; 0 or a negative value is rejected rather than
        // clamped.
        int fade = json.has("fade_ticks") ? json.get("fade_ticks").getAsInt() : 600;
        if (fade < 1) {
            throw new IllegalArgumentException("fade_ticks must be at least 1");
        }
        // A missing duration falls back to [6000, 12000]; [5000, 4000] throws because max is below
        // min.
        int[] duration = pair(json, "duration_ticks", 6000, 12000);
        if (duration[0] < 1 || duration[1] < duration[0]) {
            throw new IllegalArgumentException("duration_ticks must be [min, max] with 1 <= min <= max");
        }
        // Both ends are checked on their own; start greater than end is allowed because the window
        // may wrap past midnight.
        int[] window = pair(json, "start_window", 0, 0);
        for (int w : window) {
            if (w < 0 || w >= 24000) {
                throw new IllegalArgumentException("start_window values must be day times 0..23999");
            }
        }
        // Duration and window were already validated above, so a precipitation file with bad
        // values still throws even though they are replaced here with [1, 1] and [0, 0], the same
        // values the built-in precipitation defaults use.
        if (category == Phenomenon.Category.PRECIP) {
            // precipitation ignores the configured duration and start window
            duration = new int[]{1, 1};
            window = new int[]{0, 0};
        }
        String chanceKey = category == Phenomenon.Category.CLEAR ? "chance_per_day" : "promote_chance";
        List<Double> chances = new ArrayList<>();
        // Pre-filling with zeros means any sub-season not named in the JSON, or a missing chance
        // object, gives chance 0.
        for (int i = 0; i < Seasons.COUNT; i++) {
            chances.add(0.0);
        }
        if (json.has(chanceKey)) {
            for (var e : json.getAsJsonObject(chanceKey).entrySet()) {
                // A negative index marks an unknown sub-season name, and the message lists the
                // accepted ones.
                int index = Seasons.index(e.getKey());
                if (index < 0) {
                    throw new IllegalArgumentException("unknown sub-season \"" + e.getKey()
                            + "\" in " + chanceKey + " (use " + String.join(", ", Seasons.KEYS) + ")");
                }
                double value = e.getValue().getAsDouble();
                if (value < 0 || value > 1) {
                    throw new IllegalArgumentException(chanceKey + "." + e.getKey() + " must be between 0 and 1");
                }
                chances.set(index, value);
            }
        }
        return new PhenomenonDef(category, duration[0], duration[1], fade, window[0], window[1], chances);
    }

    private static String string(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new IllegalArgumentException("missing \"" + key + "\"");
        }
        return json.get(key).getAsString();
    }

    /**
     * Returns the fallback pair when the key is absent; a present value must be an array of
     * exactly two numbers, with range checks left to the caller.
     */
    private static int[] pair(JsonObject json, String key, int fallbackMin, int fallbackMax) {
        if (!json.has(key)) {
            return new int[]{fallbackMin, fallbackMax};
        }
        var array = json.getAsJsonArray(key);
        if (array.size() != 2) {
            throw new IllegalArgumentException(key + " must have two numbers");
        }
        return new int[]{array.get(0).getAsInt(), array.get(1).getAsInt()};
    }

    /** Builds a per-sub-season chance list. */
    static List<Double> perSeason(double... values) {
        List<Double> list = new ArrayList<>();
        for (double v : values) {
            list.add(v);
        }
        return list;
    }

    /** The built-in definition of a phenomenon. */
    public static PhenomenonDef defaults(Phenomenon phenomenon) {
        // Each built-in list has twelve entries in sub-season index order; FOG is 0 everywhere and
        // BLOOD_MOON 1.0 everywhere, and precipitation entries carry duration [1, 1] and window
        // [0, 0] just as parse produces.
        return switch (phenomenon) {
            case MAGIC_STORM -> new PhenomenonDef(Phenomenon.Category.PRECIP, 1, 1, 600, 0, 0,
                    perSeason(0.5, 0.5, 0.5, 0.7, 0.7, 0.7,
                            0.6, 0.6, 0.6, 0.0, 0.0, 0.0));
            case BLIZZARD -> new PhenomenonDef(Phenomenon.Category.PRECIP, 1, 1, 600, 0, 0,
                    perSeason(0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                            0.0, 0.0, 0.0, 0.5, 0.8, 0.5));
            case FOG -> new PhenomenonDef(Phenomenon.Category.CLEAR, 6000, 12000, 600, 23000, 1000,
                    perSeason(0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                            0.0, 0.0, 0.0, 0.0, 0.0, 0.0));
            case METEOR_SHOWER -> new PhenomenonDef(Phenomenon.Category.CLEAR, 6000, 9000, 400, 13500, 18000,
                    perSeason(0.05, 0.05, 0.05, 0.2, 0.2, 0.25,
                            0.15, 0.15, 0.15, 0.1, 0.1, 0.1));
            case AURORA -> new PhenomenonDef(Phenomenon.Category.CLEAR, 7000, 9000, 800, 13000, 15500,
                    perSeason(0.01, 0.01, 0.01, 0.0, 0.0, 0.0,
                            0.03, 0.04, 0.05, 0.1, 0.14, 0.1));
            case LEY_SURGE -> new PhenomenonDef(Phenomenon.Category.CLEAR, 6000, 8000, 600, 1000, 4000,
                    perSeason(0.2, 0.25, 0.2, 0.08, 0.08, 0.08,
                            0.1, 0.1, 0.1, 0.04, 0.04, 0.04));
            case HOLY_STORM -> new PhenomenonDef(Phenomenon.Category.PRECIP, 1, 1, 600, 0, 0,
                    perSeason(0.3, 0.3, 0.3, 0.3, 0.3, 0.3,
                            0.3, 0.3, 0.3, 0.0, 0.0, 0.0));
            case GALE -> new PhenomenonDef(Phenomenon.Category.CLEAR, 4000, 7000, 400, 2000, 8000,
                    perSeason(0.12, 0.12, 0.12, 0.05, 0.05, 0.05,
                            0.15, 0.15, 0.15, 0.08, 0.08, 0.08));
            case BLOOD_MOON -> new PhenomenonDef(Phenomenon.Category.CLEAR, 10000, 10500, 400, 12800, 13200,
                    perSeason(1.0, 1.0, 1.0, 1.0, 1.0, 1.0,
                            1.0, 1.0, 1.0, 1.0, 1.0, 1.0));
        };
    }
}
