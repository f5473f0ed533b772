package dev.zendera.tempestalmanac.compat;

import dev.zendera.tempestalmanac.Seasons;

import net.minecraft.world.level.Level;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import sereneseasons.init.ModConfig;

/**
 * The one place this mod reaches into Serene Seasons, kept in a class of its own so that its
 * classes are only loaded when this class is.
 */
public final class SereneSeasonsCompat {
    private SereneSeasonsCompat() {
    }

    public static int subSeason(Level level) {
        return SeasonHelper.getSeasonState(level).getSubSeason().ordinal();
    }

    /**
     * The sub-season the level will be in at the given day time.
     */
    public static int subSeasonAt(Level level, long dayTime) {
        ISeasonState state = SeasonHelper.getSeasonState(level);
        // The offset from the level's current day time is passed, so dayTime equal to the current
        // time gives the current sub-season.
        return Seasons.indexAt(state.getSeasonCycleTicks(), state.getSubSeasonDuration(),
                dayTime - level.m_46468_());
    }

    // Any failure reading the config counts as allowing the weather.
    public static boolean canThunder(int subSeason) {
        try {
            return ModConfig.seasons.getSeasonProperties(Season.SubSeason.values()[subSeason]).canThunder();
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Mirrors canThunder: any failure, including a bad index, allows rain.
     */
    public static boolean canRain(int subSeason) {
        try {
            return ModConfig.seasons.getSeasonProperties(Season.SubSeason.values()[subSeason]).canRain();
        } catch (Throwable t) {
            return true;
        }
    }
}
