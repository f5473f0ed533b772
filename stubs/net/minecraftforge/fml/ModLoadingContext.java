package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** The mod being constructed, or whose mod bus a loading event is on (set by FMLJavaModLoadingContext and the host). */
    public String activeModId;
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /** Host: reads every registered config from config/<modid>-<type>.toml (defaults where absent). */
    public void loadConfigs() {
        for (ModConfig config : configs) config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
    }
}
