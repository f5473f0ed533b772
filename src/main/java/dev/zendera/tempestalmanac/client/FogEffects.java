/*
 * Handles two viewport events. onRenderFog pulls the fog distances in, and onFogColor blends the
 * fog colour toward per-phenomenon tints. Each handler is gated by its own config switch through
 * skip(). Both read the strengths from WeatherClient on every call, scale storm and blood moon by
 * outdoor(), and return early when all four are below 0.001. Distance keeps the tightest target
 * among the phenomena, while colour applies its tints in a fixed order so later ones sit on top.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ViewportEvent;

/**
 * The fog stack: pulls the fog in and tints it for the active phenomena, per config axis
 * (distance, colour). Neither axis ever touches a water / lava / powder-snow camera fog.
 * Storm and blood-moon strengths are outdoor-gated.
 */
final class FogEffects {
    private FogEffects() {
    }

    private static boolean skip(ViewportEvent event, boolean enabled) {
        if (!enabled || !WeatherClient.inOverworld())
            return true;
        var camera = event.getCamera();
        // Any camera fog type other than NONE keeps its own fog untouched.
        if (camera.m_167685_() != FogType.NONE)
            return true;
        // Blindness and darkness already bring their own fog.
        return camera.m_90592_() instanceof LivingEntity living
                && (living.m_21023_(MobEffects.f_19610_)
                || living.m_21023_(MobEffects.f_216964_));
    }

    static void onRenderFog(ViewportEvent.RenderFog event) {
        if (skip(event, ClientConfig.fogDistance())) return;
        float fog = WeatherClient.fog();
        float blizzard = WeatherClient.blizzard();
        float storm = WeatherClient.storm() * WeatherClient.outdoor();
        float blood = WeatherClient.bloodMoon() * WeatherClient.outdoor();
        if (fog < 0.001f && blizzard < 0.001f && storm < 0.001f && blood < 0.001f) return;

        float far = event.getFarPlaneDistance();
        float near = event.getNearPlaneDistance();
        float target = far;
        float weight = 0f;

        if (fog > 0f) {
            // For example, fog 0.5 pulls to 16 + 0.5*96 = 64 blocks, and blend() already reaches
            // full thickness at that strength.
            float pulled = Math.min(far, 16f + (1f - fog) * 96f);
            target = Math.min(target, blend(fog, far, pulled));
            weight = Math.max(weight, fog);
        }
        if (blizzard > 0f) {
            float pulled = Math.min(far, 10f + (1f - blizzard) * 70f);
            target = Math.min(target, blend(blizzard, far, pulled));
            weight = Math.max(weight, blizzard);
        }
        // At full strength a storm keeps 65% of the far plane and a blood moon keeps 55%; neither
        // adds to weight.
        if (storm > 0f) target = Math.min(target, far * (1f - 0.35f * storm));
        if (blood > 0f) target = Math.min(target, far * (1f - 0.45f * blood));

        event.setFarPlaneDistance(target);
        // Sky fog keeps a start of 0. Otherwise the start moves from min(near, 0.8*target) toward
        // 0 by weight*1.5, capped at 1, so weight 0.5 gives 0.75 of the way.
        float start = event.getMode() == FogRenderer.FogMode.FOG_SKY
                ? 0f : Mth.m_14179_(Math.min(1f, weight * 1.5f), Math.min(near, target * 0.8f), 0f);
        event.setNearPlaneDistance(Math.min(start, target));
        // The event is cancelled so that the changed plane distances are the ones used.
        event.setCanceled(true);
    }

    /**
     * strength*5 saturates at 0.2, so even weak fog or blizzard reaches the thick distance
     * quickly.
     */
    private static float blend(float strength, float vanilla, float thick) {
        return Mth.m_14179_(Math.min(1f, strength * 5f), vanilla, thick);
    }

    /** Tints the fog colour when that axis is enabled. */
    static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (skip(event, ClientConfig.fogColour())) return;
        float fog = WeatherClient.fog();
        float blizzard = WeatherClient.blizzard();
        float storm = WeatherClient.storm() * WeatherClient.outdoor();
        float blood = WeatherClient.bloodMoon() * WeatherClient.outdoor();
        if (fog < 0.001f && blizzard < 0.001f && storm < 0.001f && blood < 0.001f) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Without a level, daylight counts as full (1), so the tints keep their brightest form.
        float day = level == null ? 1f : daylight(level, (float) event.getPartialTick());
        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();
        float[] c = { r, g, b };
        float holy = WeatherClient.holyStorm() * WeatherClient.outdoor();
        // Storms tint only the part of the weight not owned by a holy storm.
        mix(c, 0x3A2458, 0.55f * Math.max(0f, storm - holy), 0.35f + 0.65f * day);
        // The holy storm's fog leans gold.
        mix(c, 0x7A6628, 0.55f * holy, 0.35f + 0.65f * day);
        // The blood-moon tint uses a fixed brightness of 0.6, independent of daylight.
        mix(c, 0x8A0F1A, 0.7f * blood, 0.6f);
        mix(c, 0xB8C2C8, 0.85f * fog, 0.2f + 0.8f * day);
        mix(c, 0xDDE6EE, 0.9f * blizzard, 0.25f + 0.75f * day);

        event.setRed(c[0]);
        event.setGreen(c[1]);
        event.setBlue(c[2]);
    }

    /**
     * Each channel moves toward the tint times brightness by amount. Amount 0 or less leaves c
     * unchanged, and amount 1 replaces the channel outright.
     */
    private static void mix(float[] c, int rgb, float amount, float brightness) {
        if (amount <= 0f) return;
        c[0] = Mth.m_14179_(amount, c[0], ((rgb >> 16) & 0xff) / 255f * brightness);
        c[1] = Mth.m_14179_(amount, c[1], ((rgb >> 8) & 0xff) / 255f * brightness);
        c[2] = Mth.m_14179_(amount, c[2], (rgb & 0xff) / 255f * brightness);
    }

    static float daylight(ClientLevel level, float partialTick) {
        float angle = level.m_46942_(partialTick);
        // 2*cos(2*pi*angle)+0.5 is clamped to 0..1: angle 0 gives 2.5, which clamps to 1, and
        // angle 0.5 gives -1.5, which clamps to 0.
        return Mth.m_14036_(2f * Mth.m_14089_(angle * 6.2831855f) + 0.5f, 0f, 1f);
    }
}
