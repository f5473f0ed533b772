package dev.zendera.tempestalmanac;

import net.minecraft.network.chat.Component;

/** Turns tick counts and weather kinds into text. */
public final class TimeText {
    private TimeText() {}

    /** A tick count as a duration phrase in the current locale. */
    public static Component of(long ticks) {
        // Negative counts become 0, and leftover ticks below a whole second are dropped.
        long seconds = Math.max(0L, ticks) / 20L;

        if (seconds < 60L) {
            return Component.m_237110_("tempest_almanac.time.seconds", seconds);
        }

        // Minutes are rounded to the nearest whole: 89 seconds give 1, 90 seconds give 2.
        long minutes = (seconds + 30L) / 60L;

        if (minutes < 60L) {
            return Component.m_237110_("tempest_almanac.time.minutes", minutes);
        }

        // Hours and leftover minutes: 7500 seconds round to 125 minutes, which reads as 2 hours
        // and 5 minutes.
        return Component.m_237110_("tempest_almanac.time.hours", minutes / 60L, minutes % 60L);
    }

    /** Looks up a kind's name, accepting both a phenomenon id and a plain weather id. */
    public static Component kind(String kind) {
        Phenomenon p = Phenomenon.byId(kind);
        if (p != null) return Component.m_237115_(p.translationKey()).m_130938_(s -> s.m_178520_(p.color()));

        // An unknown phenomenon id falls back to a plain weather key with no colour.
        return Component.m_237115_("tempest_almanac.weather." + kind);
    }
}
