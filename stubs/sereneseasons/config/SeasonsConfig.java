package sereneseasons.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

import sereneseasons.api.season.Season;

/** Stand-in for the Serene Seasons mod: its season settings (common config), cycle length and per-sub-season weather. */
public class SeasonsConfig {
    public final ForgeConfigSpec.IntValue dayDuration;
    /** Days per sub-season. */
    public final ForgeConfigSpec.IntValue subSeasonDuration;
    private final ForgeConfigSpec.BooleanValue[] canRain = new ForgeConfigSpec.BooleanValue[12];
    private final ForgeConfigSpec.BooleanValue[] canThunder = new ForgeConfigSpec.BooleanValue[12];
    public final ForgeConfigSpec spec;

    /** By default it rains in every sub-season and thunders in all but winter. */
    public SeasonsConfig() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        dayDuration = builder.defineInRange("day_duration", 24000, 20, 1000000);
        subSeasonDuration = builder.defineInRange("sub_season_duration", 8, 1, 1000);
        for (Season.SubSeason s : Season.SubSeason.values()) {
            String name = s.name().toLowerCase(Locale.ROOT);
            canRain[s.ordinal()] = builder.define(name + "_can_rain", true);
            canThunder[s.ordinal()] = builder.define(name + "_can_thunder", s.ordinal() < 9);
        }
        spec = builder.build();
    }

    public SeasonProperties getSeasonProperties(Season.SubSeason subSeason) {
        return new SeasonProperties(canRain[subSeason.ordinal()].get(), canThunder[subSeason.ordinal()].get());
    }

    public record SeasonProperties(boolean canRain, boolean canThunder) {
    }
}
