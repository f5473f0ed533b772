package dev.zendera.tempestalmanac;

import org.jetbrains.annotations.Nullable;

/**
 * The named phenomena: {@link Category#PRECIP precipitation} ones (magic storm, blizzard, holy storm)
 * and {@link Category#CLEAR clear} ones (fog, meteor shower, aurora, blood moon, ley surge, gale).
 * Some of them only fit the night or only the day.
 */
public enum Phenomenon {
    /**
     * The id strings feed file names and translation keys, so renaming one orphans existing data
     * files and lang entries.
     */
    MAGIC_STORM("magic_storm", Category.PRECIP, 0xB48CFF),
    BLIZZARD("blizzard", Category.PRECIP, 0xDDEEFF),
    FOG("fog", Category.CLEAR, 0xB8C2C8),
    METEOR_SHOWER("meteor_shower", Category.CLEAR, 0xFFA04A),
    AURORA("aurora", Category.CLEAR, 0x6CFFB8),
    BLOOD_MOON("blood_moon", Category.CLEAR, 0xC0182A),
    LEY_SURGE("ley_surge", Category.CLEAR, 0x8A6CFF),
    GALE("gale", Category.CLEAR, 0xCFE8F0),
    HOLY_STORM("holy_storm", Category.PRECIP, 0xFFE9A0);

    /** Stable key used in data file names and translation keys. */
    private final String id;
    /** Whether this is a precipitation or a clear-sky phenomenon. */
    private final Category category;
    /** Display colour as 0xRRGGBB. */
    private final int color;

    /** Phenomena that only fit the night. */
    public boolean night() {
        return this == METEOR_SHOWER || this == AURORA || this == BLOOD_MOON;
    }

    /** Phenomena that only fit daylight. */
    public boolean day() {
        return this == LEY_SURGE || this == GALE;
    }

    /** Whether the phenomenon may occur at this time of day (daylight or not). */
    public boolean fitsTime(boolean daylight) {
        // Night-only phenomena need darkness; day-only ones need daylight; the rest fit either, so
        // fitsTime(true) and fitsTime(false) are both true for them.
        return night() ? !daylight : !day() || daylight;
    }

    public enum Category {
        /** Precipitation phenomena. */
        PRECIP,
        /** Clear-sky phenomena. */
        CLEAR
    }

    Phenomenon(String id, Category category, int color) {
        this.id = id;
        this.category = category;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public Category category() {
        return category;
    }

    /** Whether this is a storm: the magic and the holy storm. Blizzard is not. */
    public boolean stormy() {
        return this == MAGIC_STORM || this == HOLY_STORM;
    }

    /** Whether this is a precipitation phenomenon. */
    public boolean precip() {
        return category == Category.PRECIP;
    }

    public int color() {
        return color;
    }

    public String translationKey() {
        return "tempest_almanac.phenomenon." + id;
    }

    /** Stable per-phenomenon salt (String.hashCode is specified). */
    long salt() {
        // String.hashCode is fixed by the language spec, so the salt is the same on every run and
        // JVM; the multiply spreads the 32-bit hash across 64 bits before mixing.
        return Rolls.mix(id.hashCode() * 0x2545F4914F6CDD1DL);
    }

    /**
     * Returns null for an unknown id, which callers use to skip data files with no matching
     * phenomenon.
     */
    @Nullable
    public static Phenomenon byId(String id) {
        for (Phenomenon p : values()) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
