package net.minecraft.core.particles;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface ParticleOptions {
    /** getType: the particle engine picks the provider by it */
    ParticleType<?> m_6012_();
}
