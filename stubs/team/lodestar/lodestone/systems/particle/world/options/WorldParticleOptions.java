package team.lodestar.lodestone.systems.particle.world.options;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/** Stand-in for the Lodestone library mod: what a world particle is made with (null data: left as the particle has it). */
public class WorldParticleOptions implements ParticleOptions {
    private final ParticleType<?> type;
    public GenericParticleData scaleData, transparencyData;
    public ColorParticleData colorData;
    public SpinParticleData spinData;
    public int lifetime;
    public boolean noClip;

    public WorldParticleOptions(ParticleType<?> type) {
        this.type = type;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return type;
    }
}
