package sereneseasons.api.season;

/** Stand-in for the Serene Seasons mod, written from the mod's calls. */
public enum Season {
    SPRING, SUMMER, AUTUMN, WINTER;

    /** Twelve sub-seasons in cycle order, three per season. */
    public enum SubSeason {
        EARLY_SPRING, MID_SPRING, LATE_SPRING, EARLY_SUMMER, MID_SUMMER, LATE_SUMMER,
        EARLY_AUTUMN, MID_AUTUMN, LATE_AUTUMN, EARLY_WINTER, MID_WINTER, LATE_WINTER
    }
}
