package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the vanilla tabs the mod adds to. */
public class CreativeModeTabs {
    private static final List<ResourceKey<CreativeModeTab>> KEYS = new ArrayList<>();
    public static final ResourceKey<CreativeModeTab> f_256788_ = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256776_ = key("natural_blocks");
    public static final ResourceKey<CreativeModeTab> f_256791_ = key("functional_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");

    private static ResourceKey<CreativeModeTab> key(String name) {
        ResourceKey<CreativeModeTab> key = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation(name));
        KEYS.add(key);
        return key;
    }

    /** Host: registers these tabs, before the mod's own, as the game does at start. */
    public static void bootstrap() {
        // Empty tabs here, where the game's list vanilla items and there are further tabs.
        KEYS.forEach(key -> Registry.m_122965_(BuiltInRegistries.lookup(Registries.f_279569_), key.m_135782_(),
                CreativeModeTab.builder().m_257652_()));
    }
}
