package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a coloured dust particle. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    /** getColor */
    public Vector3f m_252837_() {
        return color;
    }

    /** getScale */
    public float m_175813_() {
        return scale;
    }

    @Override
    public ParticleType<DustParticleOptions> m_6012_() {
        return ParticleTypes.f_123805_;
    }
}
