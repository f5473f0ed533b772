package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    /** createUnseededRandom */
    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    /** getLocation */
    ResourceLocation m_7904_();

    /** isLooping */
    boolean m_7775_();

    /** getVolume */
    float m_7769_();

    /** canStartSilent */
    default boolean m_7784_() {
        return false;
    }
}
