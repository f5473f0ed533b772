package net.minecraft.core.particles;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    /** getOverrideLimiter: shown even past the particle limit */
    public boolean m_123742_() {
        return overrideLimiter;
    }
}
