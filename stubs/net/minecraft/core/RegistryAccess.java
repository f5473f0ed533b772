package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft 1.20.1: access to every registry (built-in and data-driven ones live in one map here). */
public class RegistryAccess {
    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // An unknown key gives a new empty registry here; the game throws instead.
        return BuiltInRegistries.lookup((ResourceKey<Registry<E>>) key);
    }
}
