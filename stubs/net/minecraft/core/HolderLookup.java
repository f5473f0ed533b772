package net.minecraft.core;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface HolderLookup<T> {
    interface Provider {
    }
}
