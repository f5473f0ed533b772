package team.lodestar.lodestone.systems.particle.world.type;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;

import team.lodestar.lodestone.systems.particle.world.LodestoneWorldParticle;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

/** Stand-in for the Lodestone library mod, written from the mod's calls. */
public class LodestoneWorldParticleType extends ParticleType<WorldParticleOptions> {
    public LodestoneWorldParticleType() {
        super(false);
    }

    /** Makes the client particles of a type from their options. */
    public record Factory(SpriteSet sprites) implements ParticleProvider<WorldParticleOptions> {
        @Override
        public Particle m_6966_(WorldParticleOptions options, ClientLevel level, double x, double y, double z,
                double dx, double dy, double dz) {
            return new LodestoneWorldParticle(level, options, sprites, x, y, z, dx, dy, dz);
        }
    }
}
