package sereneseasons.core;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import sereneseasons.init.ModConfig;

/** Stand-in for the Serene Seasons mod class: the host constructs it when the mod is loaded; it registers the season config (config/sereneseasons-common.toml). */
@Mod("sereneseasons")
public class SereneSeasons {
    public SereneSeasons() {
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, ModConfig.seasons.spec);
    }
}
