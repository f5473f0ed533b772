package net.minecraft.util.profiling;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface ProfilerFiller {
}
