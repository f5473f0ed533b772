/*
 * Checks how tick counts become translated time texts, and how weather kind ids become names,
 * coloured for phenomena and plain for other weather.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

class TimeTextTest {
    private static void says(long ticks, String unit, Object... args) {
        // Builds the expected translatable component for the unit key and its arguments, then
        // compares it with TimeText.of.
        assertEquals(Component.m_237110_("tempest_almanac.time." + unit, args), TimeText.of(ticks), ticks + " ticks");
    }

    @Test
    void secondsThenRoundedMinutesThenHoursAndMinutes() {
        // At 20 ticks a second: negative counts clamp to 0 seconds, and 1199 ticks (59.95 s) shows
        // 59. From a minute on, minutes round: 89 s gives 1 and 90 s gives 2. 3570 s rounds to 60
        // minutes and so switches to hours; 7500 s is 2 h 5 m.
        says(-40, "seconds", 0L);
        says(1199, "seconds", 59L);
        says(1200, "minutes", 1L);
        says(89 * 20, "minutes", 1L);
        says(90 * 20, "minutes", 2L);
        says(3569 * 20, "minutes", 59L);
        says(3570 * 20, "hours", 1L, 0L);
        says(7500 * 20, "hours", 2L, 5L);
    }

    @Test
    void kindNamesPhenomenaInTheirColourAndOtherWeatherPlain() {
        assertEquals(Component.m_237115_("tempest_almanac.phenomenon.fog").m_130938_(s -> s.m_178520_(0xB8C2C8)),
                TimeText.kind("fog"));
        assertEquals(Component.m_237115_("tempest_almanac.weather.rain"), TimeText.kind("rain"));
    }
}
