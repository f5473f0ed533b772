package team.lodestar.lodestone.systems.particle.builder;

import java.util.function.Supplier;

import net.minecraft.world.level.Level;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/** Stand-in for the Lodestone library mod, written from the mod's calls: builds particle options and spawns them into the level (the client's particle engine). */
public class WorldParticleBuilder {
    private final WorldParticleOptions options;
    private double mx, my, mz;

    private WorldParticleBuilder(LodestoneWorldParticleType type) {
        options = new WorldParticleOptions(type);
    }

    public static WorldParticleBuilder create(Supplier<? extends LodestoneWorldParticleType> type) {
        return new WorldParticleBuilder(type.get());
    }

    public WorldParticleBuilder setScaleData(GenericParticleData data) {
        options.scaleData = data;
        return this;
    }

    public WorldParticleBuilder setTransparencyData(GenericParticleData data) {
        options.transparencyData = data;
        return this;
    }

    public WorldParticleBuilder setColorData(ColorParticleData data) {
        options.colorData = data;
        return this;
    }

    public WorldParticleBuilder setSpinData(SpinParticleData data) {
        options.spinData = data;
        return this;
    }

    public WorldParticleBuilder setLifetime(int lifetime) {
        options.lifetime = lifetime;
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        options.noClip = true;
        return this;
    }

    public WorldParticleBuilder setMotion(double x, double y, double z) {
        mx = x;
        my = y;
        mz = z;
        return this;
    }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        level.m_7106_(options, x, y, z, mx, my, mz);
        return this;
    }
}
