package team.lodestar.lodestone.systems.particle.world;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

/** Stand-in for the Lodestone library mod: a client particle whose size, alpha, colour and spin follow its options over its life. */
public class LodestoneWorldParticle extends TextureSheetParticle {
    private final WorldParticleOptions options;

    public LodestoneWorldParticle(ClientLevel level, WorldParticleOptions options, SpriteSet sprites,
            double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
        this.options = options;
        if (options.lifetime > 0) f_107225_ = options.lifetime;
        f_107219_ = !options.noClip;
        m_108335_(sprites);
        update();
    }

    private void update() {
        float progress = Math.min(1F, (float) f_107224_ / f_107225_);
        if (options.scaleData != null) f_107663_ = options.scaleData.get(progress);
        if (options.transparencyData != null) f_107230_ = options.transparencyData.get(progress);
        if (options.colorData != null) {
            float[] rgb = options.colorData.get(progress);
            m_107253_(rgb[0], rgb[1], rgb[2]);
        }
        f_107204_ = f_107231_;
        if (options.spinData != null) f_107231_ += options.spinData.get(progress);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        update();
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
