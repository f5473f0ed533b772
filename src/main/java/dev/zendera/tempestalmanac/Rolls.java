package dev.zendera.tempestalmanac;

import net.minecraft.util.RandomSource;

/**
 * The pure dice behind the phenomenon schedule.
 *
 * <p>Every roll derives from the world seed XOR a SplitMix64 mix of the key
 * and salt, XOR the phenomenon's salt - identical across reloads, and a
 * different shape whenever the salt changes. Weather fate is never read from
 * ambient randomness.</p>
 */
public final class Rolls {

    private Rolls() {
    }

    /** SplitMix64 finalizer - the mixing step behind every roll */
    static long mix(long z) {
        // Standard SplitMix64 constants; changing any of them reshuffles every schedule already
        // planned from a given seed.
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * A per-roll random source: the salt perturbs the key, the phenomenon
     * names the stream, and the world seed anchors the world.
     */
    static RandomSource random(long worldSeed, long key, Phenomenon p, int salt) {
        // The salt is spread by the golden-ratio increment before mixing, so neighbouring salts
        // give unrelated streams for the same key.
        return RandomSource.m_216335_(mix(worldSeed ^ mix(key + (long) salt * 0x9E3779B97F4A7C15L) ^ p.salt()));
    }

    /** A rolled start for one phenomenon on one day */
    public record DayPlan(long startDayTime, int duration) {
    }

    /**
     * Rolls one phenomenon's fate for a day: a chance check against the
     * sub-season's chance, then a start inside the window and a duration.
     *
     * @return the rolled plan, or null when the dice said no
     */
    public static DayPlan planDay(long worldSeed, long day, Phenomenon p, PhenomenonDef def, int subSeason, int salt) {
        RandomSource random = random(worldSeed, day, p, salt);
        double roll = random.m_188500_();
        // A chance of 0 never passes and 1 always does, since the roll lies in [0, 1).
        if (roll >= def.chance(subSeason)) {
            return null;
        }
        // Window bounds are inclusive, for example day 3, windowStart 13000, length 2000 gives a
        // start within 85000 to 87000.
        long start = day * 24000L + def.windowStart() + random.m_188503_(def.windowLength() + 1);
        // Duration is inclusive of both bounds; maxDuration below minDuration would make the bound
        // non-positive.
        int duration = def.minDuration() + random.m_188503_(def.maxDuration() - def.minDuration() + 1);
        return new DayPlan(start, duration);
    }

    /**
     * Rolls whether a start is promoted, deterministic from
     * (worldSeed, startTime, phenomenon, salt) so it survives reloads; never
     * when the chance is zero or less.
     */
    public static boolean promote(long worldSeed, long startTime, Phenomenon p, double chance, int salt) {
        // Short-circuits so no random source is built when the chance is zero or less.
        return chance > 0 && random(worldSeed, startTime, p, salt).m_188500_() < chance;
    }
}
