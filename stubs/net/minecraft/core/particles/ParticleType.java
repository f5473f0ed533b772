package net.minecraft.core.particles;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is dropped here; the game keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
