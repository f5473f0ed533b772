package sereneseasons.api.season;

import net.minecraft.world.level.Level;

import sereneseasons.init.ModConfig;

/** Stand-in for the Serene Seasons mod, written from the mod's calls: the season follows the level's day time. */
public class SeasonHelper {
    public static ISeasonState getSeasonState(Level level) {
        int subSeason = ModConfig.seasons.dayDuration.get() * ModConfig.seasons.subSeasonDuration.get();
        return new State((int) Math.floorMod(level.m_46468_(), subSeason * 12L), subSeason);
    }

    private record State(int getSeasonCycleTicks, int getSubSeasonDuration) implements ISeasonState {
        @Override
        public Season.SubSeason getSubSeason() {
            return Season.SubSeason.values()[getSeasonCycleTicks / getSubSeasonDuration];
        }
    }
}
