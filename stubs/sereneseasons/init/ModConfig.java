package sereneseasons.init;

import sereneseasons.config.SeasonsConfig;

/** Stand-in for the Serene Seasons mod, written from the mod's calls. */
public class ModConfig {
    public static final SeasonsConfig seasons = new SeasonsConfig();
}
