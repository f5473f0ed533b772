package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a coloured dust particle. */
public class DustParticleOptions implements ParticleOptions {
    /**
     * Colour and scale are dropped here; the game keeps both.
     */
    public DustParticleOptions(Vector3f color, float scale) {
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123805_;
    }
}
