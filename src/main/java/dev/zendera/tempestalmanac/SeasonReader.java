package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.SereneSeasonsCompat;

import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Reads the sub-season - the scheduler's and roller's one question about
 * time. With Serene Seasons installed the sub-season comes from that mod;
 * standalone, the mod runs its own {@link Seasons} clock with sub-seasons of
 * a configured number of days.
 */
public final class SeasonReader {

    /**
     * Checked once when the class loads; a null ModList at that moment fixes the standalone clock
     * for the whole run.
     */
    private static final boolean SERENE = ModList.get() != null && ModList.get().isLoaded("sereneseasons");

    private SeasonReader() {
    }

    /** Whether the sub-seasons follow Serene Seasons rather than the mod's own clock */
    public static boolean serene() {
        return SERENE;
    }

    private static long subSeasonTicks() {
        // Clamped to at least one day so indexAt never divides by zero.
        return Math.max(1, WeatherConfig.get(WeatherConfig.SUB_SEASON_DAYS)) * 24000L;
    }

    /** Our clock's cycle position, shifted by the configured season offset in days */
    private static long ownCycle(long dayTime) {
        // With 8 days per sub-season, an offset of 8 days advances the calendar one sub-season.
        return dayTime + (long) WeatherConfig.get(WeatherConfig.SEASON_OFFSET_DAYS) * 24000L;
    }

    /** The sub-season at a level's current day time */
    public static int subSeason(Level level) {
        if (SERENE) {
            return SereneSeasonsCompat.subSeason(level);
        }
        return Seasons.indexAt(ownCycle(level.m_46468_()), subSeasonTicks(), 0L);
    }

    /** The sub-season at an arbitrary absolute day time - the rollers read seasons per planned day */
    public static int subSeasonAt(Level level, long dayTime) {
        if (SERENE) {
            return SereneSeasonsCompat.subSeasonAt(level, dayTime);
        }
        return Seasons.indexAt(ownCycle(dayTime), subSeasonTicks(), 0L);
    }

    /** Whether thunder may roll at all in a sub-season (the winter-thunder tuning) */
    public static boolean canThunder(int subSeason) {
        if (SERENE) {
            return SereneSeasonsCompat.canThunder(subSeason);
        }
        return !Seasons.isWinter(subSeason) || WeatherConfig.get(WeatherConfig.WINTER_THUNDER);
    }

    /** Whether precipitation may begin in a sub-season - always without Serene Seasons */
    public static boolean canRain(int subSeason) {
        if (SERENE) {
            return SereneSeasonsCompat.canRain(subSeason);
        }
        return true;
    }
}
