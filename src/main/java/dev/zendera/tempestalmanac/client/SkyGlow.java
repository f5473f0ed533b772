package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ClientConfig;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.fml.ModList;

import org.joml.Vector3f;

/**
 * Overworld sky effects that carry the aurora and the blood moon into the lightmap,
 * plus a screen overlay that is drawn when an Iris shader pack is active.
 */
final class SkyGlow extends DimensionSpecialEffects.OverworldEffects {

    /**
     * Either mod name enables the check; the API call itself happens only in shadersOn.
     */
    private static final boolean IRIS = ModList.get() != null
            && (ModList.get().isLoaded("iris") || ModList.get().isLoaded("oculus"));

    private static Object irisApi;
    private static Method inUse;
    private static boolean irisBroken;

    private SkyGlow() {
    }

    static void register(RegisterDimensionSpecialEffectsEvent event) {
        event.register(Level.f_46428_.m_135782_(), new SkyGlow());
    }

    /** 0 in daylight, 1 in a clear night. */
    private static float night(ClientLevel level, float partial) {
        // The star factor is doubled and then clamped, so night reaches 1 well before full
        // darkness. Rain lowers the value before the clamp.
        return Mth.m_14036_(level.m_104811_(partial) * 2.0F * (1.0F - level.m_46722_(partial)), 0, 1);
    }

    /**
     * The aurora's colour for this instant, drifting slowly between green and violet tones.
     */
    private static float[] auroraColour(ClientLevel level, float partial) {
        float t = (level.m_46467_() + partial) / 20.0F;
        float green = 0.5F + 0.5F * Mth.m_14031_(t * 0.35F);
        float cool = 0.5F + 0.5F * Mth.m_14031_(t * 0.13F + 1.7F);
        return new float[]{0.08F + 0.22F * cool, 0.45F + 0.25F * green, 0.6F + 0.25F * cool};
    }

    /**
     * Tints the lightmap under the open sky: the aurora adds its colour, the blood
     * moon shifts everything toward red.
     */
    public void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken,
                                     float blockLightRedFlicker, float skyLight, int pixelX, int pixelY, Vector3f colors) {
        if (!ClientConfig.glowLightmap() || strength() <= 0.0F) return;

        float night = night(level, partialTicks);
        // Scaled by the sky light level of this lightmap cell, so caves are left alone.
        float outdoor = pixelY / 15.0F;

        float aurora = WeatherClient.aurora() * night * outdoor * strength();
        float blood = WeatherClient.bloodMoon() * night * outdoor * strength();
        if (aurora > 0.001F) {
            float[] rgb = auroraColour(level, partialTicks);
            colors.add(rgb[0] * 0.30F * aurora, rgb[1] * 0.30F * aurora, rgb[2] * 0.30F * aurora);
        }
        if (blood > 0.001F) {
            // Push toward red: boost red, cut green and blue, then add a red floor.
            colors.mul(1.0F + 0.25F * blood, 1.0F - 0.35F * blood, 1.0F - 0.35F * blood);
            colors.add(0.16F * blood, 0.01F * blood, 0.02F * blood);
        }

        // Each channel is clamped to 0 to 1 because both tints can push values out of that range.
        colors.set(Mth.m_14036_(colors.x, 0, 1), Mth.m_14036_(colors.y, 0, 1), Mth.m_14036_(colors.z, 0, 1));
    }

    // ------------------------------------------------------------------- shaders

    private static float strength() {
        return ClientConfig.get(ClientConfig.GROUND_GLOW).floatValue();
    }

    /**
     * Screen-space tint used while a shader pack is in use, standing in for the
     * lightmap tint.
     */
    static void overlay(GuiGraphics graphics, float partial) {
        if (!IRIS || !ClientConfig.glowLightmap() || strength() <= 0.0F) return;
        // The lightmap tint still applies under shaders; this overlay adds the visible tint on
        // top.
        if (!shadersOn()) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !WeatherClient.inOverworld()) return;

        float amount = night(level, partial) * WeatherClient.outdoor() * strength();
        float aurora = WeatherClient.aurora() * amount;
        float blood = WeatherClient.bloodMoon() * amount;

        int w = graphics.m_280182_(), h = graphics.m_280206_();

        if (aurora > 0.01F) {
            float[] rgb = auroraColour(level, partial);
            // Each channel is at most 0.85, so the packed bytes stay below 256 and cannot spill
            // into the next channel.
            int colour = ((int) (rgb[0] * 255) << 16) | ((int) (rgb[1] * 255) << 8) | (int) (rgb[2] * 255);
            // Transparent a third of the way down, strongest at the bottom of the screen.
            graphics.m_280024_(0, h / 3, w, h, colour, colour | (((int) (aurora * 60)) << 24));
        }
        if (blood > 0.01F) {
            // Alpha goes from 25 at the top of the screen to 80 at the bottom, scaled by blood.
            graphics.m_280024_(0, 0, w, h, ((int) (blood * 25)) << 24 | 0xA0101C,
                    ((int) (blood * 80)) << 24 | 0xA0101C);
        }
    }

    /**
     * Whether an Iris shader pack is in use. Read by reflection so a missing or
     * changed API just answers "no".
     */
    static boolean shadersOn() {
        if (irisBroken) return false;
        try {
            // The class and methods are looked up once and then cached.
            if (inUse == null) {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                irisApi = api.getMethod("getInstance").invoke(null);
                inUse = api.getMethod("isShaderPackInUse");
            }
            // If the cast fails it is caught below and also disables the check.
            return (Boolean) inUse.invoke(irisApi);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException ignored) {
            // Any failure disables the check for the rest of the session.
            irisBroken = true;
            return false;
        }
    }

}
