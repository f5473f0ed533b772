package net.minecraft.world.level.block;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a block's sound set (the sounds play nowhere). */
public class SoundType {
    public static final SoundType f_154654_ = new SoundType(); // amethyst
    public static final SoundType f_154677_ = new SoundType(); // deepslate
}
