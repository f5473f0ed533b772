/*
 * Checks that with Serene Seasons loaded the season command takes the sub-season and its thunder
 * rule from that mod and its config file, not from the mod's own calendar. The own calendar is set
 * to values that would give a different answer, so a match can only come from Serene Seasons.
 * finally deletes the file, reloads the spec, and restores the own config and day time.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.WeatherConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import sereneseasons.init.ModConfig;

/** J13 with sereneseasons: the sub-season and its thunder rule come from Serene Seasons and its config file, not the own calendar. */
class SereneSeasonsTest {
    @Test
    void subSeasonAndThunderFromSereneSeasons() throws IOException {
        ServerLevel overworld = Hosted.host().server.m_129783_();
        long dayTime = overworld.m_46468_();
        Path file = Hosted.RUN.resolve("config/sereneseasons-common.toml");
        // the own calendar would say early_spring (36 two-day sub-seasons) with winter thunder
        WeatherConfig.SUB_SEASON_DAYS.set(2);
        WeatherConfig.WINTER_THUNDER.set(true);
        try {
            // 72 * 24000 ticks puts the world at day 72.
            overworld.setDayTime(72 * 24000L);
            assertTrue(Hosted.run("/tempestalmanac season").startsWith("Sub-season early_winter (thunder allowed: false)"));
            // Writes a four-day sub-season and forbids thunder in early autumn; the spec is loaded
            // by hand so the change applies at once.
            Files.writeString(file, "sub_season_duration = 4\nearly_autumn_can_thunder = false\n");
            ModConfig.seasons.spec.load(file);
            // Same day 72, now early_autumn with thunder off as the file says.
            assertTrue(Hosted.run("/tempestalmanac season").startsWith("Sub-season early_autumn (thunder allowed: false)"));
            overworld.setDayTime(68 * 24000L);
            // Day 68 reads late_summer, where the file sets no thunder rule and thunder is
            // allowed.
            assertTrue(Hosted.run("/tempestalmanac season").startsWith("Sub-season late_summer (thunder allowed: true)"));
        } finally {
            // Deleting the file and reloading the spec brings the defaults back before the own
            // config and day time are restored.
            Files.deleteIfExists(file);
            ModConfig.seasons.spec.load(file);
            WeatherConfig.SUB_SEASON_DAYS.set(8);
            WeatherConfig.WINTER_THUNDER.set(false);
            overworld.setDayTime(dayTime);
        }
    }
}
