/*
 * Builds Lodestone particles and screen shake for ClientFx, which calls in here only inside blocks
 * that catch LinkageError. Each particle method starts from base, which sets the scale,
 * transparency and colour curves, lifetime and no-clip from the given colour, scale and life. The
 * method then adds its own particle type, peak alpha, and any spin or motion before spawning at
 * the given position. shake hands its values straight to ScreenshakeHandler.
 */
package dev.zendera.tempestalmanac.client.fx;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/**
 * Lodestone-specific effects, isolated in their own class so that ClientFx can catch a
 * LinkageError from a missing or incompatible Lodestone and fall back to vanilla particles.
 */
final class LodestoneFx {
    private LodestoneFx() {}

    /** Shared builder: shrinking scale, fade in and out, color lifted toward white, no clipping. */
    private static WorldParticleBuilder base(RegistryObject<? extends LodestoneWorldParticleType> type,
                                             int rgb, float scale, float alpha, int life) {
        // Uses the same 0xRRGGBB unpacking as ClientFx.dust to give the starting colour.
        float r = ((rgb >> 16) & 0xff) / 255f;
        float g = ((rgb >> 8) & 0xff) / 255f;
        float b = (rgb & 0xff) / 255f;
        // The end colour moves 40% toward white as c × 0.6 + 0.4. For example, VIOLET 0x9A7CFF
        // goes from about (0.60, 0.49, 1.0) to about (0.76, 0.69, 1.0).
        float r2 = Math.min(1f, r * 0.6f + 0.4f);
        float g2 = Math.min(1f, g * 0.6f + 0.4f);
        float b2 = Math.min(1f, b * 0.6f + 0.4f);
        // Scale is given as scale, 0.6 × scale and 0, so a glow at 0.6 passes 0.36 before
        // vanishing. Transparency runs 0, alpha, 0, so the alpha argument is the peak opacity.
        return WorldParticleBuilder.create(type)
                .setScaleData(GenericParticleData.create(scale, scale * 0.6f, 0).setEasing(Easing.SINE_OUT, Easing.QUARTIC_IN).build())
                .setTransparencyData(GenericParticleData.create(0, alpha, 0).setEasing(Easing.QUAD_OUT, Easing.SINE_IN).build())
                .setColorData(ColorParticleData.create(r, g, b, r2, g2, b2).setCoefficient(1.2f).setEasing(Easing.SINE_IN_OUT).build())
                .setLifetime(life)
                .enableNoClip();
    }

    static void glow(ClientLevel level, double x, double y, double z, int rgb, float scale, int life,
                     double vx, double vy, double vz) {
        // Uses the lowest peak alpha here, 0.55, with a slight spin and the caller's motion;
        // Effects uses glows for bursts and star trails.
        base(LodestoneParticleRegistry.WISP_PARTICLE, rgb, scale, 0.55f, life)
                .setSpinData(SpinParticleData.create(0.05f, 0).setEasing(Easing.SINE_OUT).build())
                .setMotion(vx, vy, vz)
                .spawn(level, x, y, z);
    }

    static void spark(ClientLevel level, double x, double y, double z, int rgb, float scale, int life,
                      double vx, double vy, double vz) {
        // Peak alpha is 0.8, with motion but no spin.
        base(LodestoneParticleRegistry.SPARK_PARTICLE, rgb, scale, 0.8f, life)
                .setMotion(vx, vy, vz)
                .spawn(level, x, y, z);
    }

    static void star(ClientLevel level, double x, double y, double z, int rgb, float scale, int life) {
        // Stars get the strongest spin, 0.12, and no motion, so they stay where they were spawned.
        base(LodestoneParticleRegistry.STAR_PARTICLE, rgb, scale, 0.7f, life)
                .setSpinData(SpinParticleData.create(0.12f, 0).setEasing(Easing.QUARTIC_OUT).build())
                .spawn(level, x, y, z);
    }

    static void twinkle(ClientLevel level, double x, double y, double z, int rgb, float scale, int life) {
        // Uses only the base settings and the twinkle particle type, with no motion and no spin.
        base(LodestoneParticleRegistry.TWINKLE_PARTICLE, rgb, scale, 0.8f, life)
                .spawn(level, x, y, z);
    }

    static void shake(float strength, int duration) {
        // Intensity eases from strength to 0 over duration with EXPO_OUT. For example, an impact
        // at near 0.75 starts at 0.45 and lasts 24.
        ScreenshakeHandler.addScreenshake(new ScreenshakeInstance(duration)
                .setIntensity(strength, 0)
                .setEasing(Easing.EXPO_OUT));
    }
}
