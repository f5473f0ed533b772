package sereneseasons.api.season;

/** Stand-in for the Serene Seasons mod, written from the mod's calls: where a level is in the season cycle. */
public interface ISeasonState {
    /** Ticks into the current cycle. */
    int getSeasonCycleTicks();

    /** Ticks per sub-season. */
    int getSubSeasonDuration();

    Season.SubSeason getSubSeason();
}
