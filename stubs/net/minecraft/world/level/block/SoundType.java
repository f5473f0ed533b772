package net.minecraft.world.level.block;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: volume and pitch (the sounds themselves play nowhere). */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType(1.0f, 1.0f); // stone
    public static final SoundType f_154654_ = new SoundType(1.0f, 1.0f); // amethyst
    public static final SoundType f_154677_ = new SoundType(1.0f, 1.0f); // deepslate

    public final float volume;
    public final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
