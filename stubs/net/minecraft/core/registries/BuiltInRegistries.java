package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Every registry (also data-driven and modded ones) is kept here. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();

    public static final Registry<Attribute> f_256951_ = lookup(Registries.f_256728_);
    public static final Registry<Block> f_256975_ = lookup(Registries.f_256747_);
    public static final Registry<Item> f_257033_ = lookup(Registries.f_256913_);
    public static final Registry<SoundEvent> f_256894_ = lookup(Registries.f_256840_);

    /** The registry of that key, created empty on first use. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        // Any key yields a registry here, empty at first; the game's built-in registries are fixed
        // and prefilled.
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new MappedRegistry<>(key));
    }
}
