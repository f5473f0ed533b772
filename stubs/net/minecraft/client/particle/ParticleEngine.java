package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Particles made from the registered providers
 * (types without one, vanilla's here, become plain particles), ticked until they die. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** How many particles of each type were made, for a run to read. */
    public final Map<ParticleType<?>, Integer> made = new HashMap<>();
    private ClientLevel level;

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** register */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        TextureAtlasSprite sprite = new TextureAtlasSprite();
        // Every type's sprite set yields this one sprite; Minecraft loads the sprites listed for
        // each particle.
        providers.put(type, registration.create(random -> sprite));
    }

    /** setLevel */
    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /** createParticle */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z,
                                                          double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        // Without a provider this makes a plain particle; Minecraft returns null.
        Particle p = provider != null ? provider.m_6966_(options, level, x, y, z, dx, dy, dz)
                : new Particle(level, x, y, z, dx, dy, dz) {
                    @Override
                    public ParticleRenderType m_7556_() {
                        return ParticleRenderType.f_107431_;
                    }
                };
        if (p != null) {
            made.merge(options.m_6012_(), 1, Integer::sum);
            m_107344_(p);
        }
        return p;
    }

    /** add */
    public void m_107344_(Particle particle) {
        // Added at once and uncapped; Minecraft queues new particles, capped per render type.
        particles.add(particle);
    }

    /** tick */
    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    /** The living particles. */
    public List<Particle> particles() {
        return particles;
    }
}
