package dev.zendera.tempestalmanac.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.port.DeltaTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Full-screen overlays: frost along the screen's edges in a blizzard, and a
 *  white flash when a strike lands nearby. Drawn only while the HUD is shown;
 *  the frost and flash are skipped when the screen effects setting is off. */
public final class ScreenEffects {

    private static final ResourceLocation FROST =
            Content.id("textures/misc/frost_edge.png");

    /** How long a strike's flash takes to die, and how near you must be for it
     *  to show at all. */
    private static final int FLASH_TICKS = 10;
    private static final double FLASH_RANGE = 24.0;

    /** The remaining flash, 0..1; only ever counts down. */
    private static float flash;

    private ScreenEffects() {}

    /** A strike landed at {@code pos}: flash, weaker the farther away it is. */
    static void strikeLanded(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // The distance is measured from the player's block position, not the exact position.
        double dist = Math.sqrt(player.m_20183_().m_123331_(pos));
        if (dist < FLASH_RANGE) {
            // The flash falls off linearly with distance: a strike 6 blocks away gives 0.75, and a
            // nearer one never weakens a brighter flash already running.
            flash = Math.max(flash, (float) (1.0 - dist / FLASH_RANGE));
        }
    }

    /** Raises the flash to {@code intensity} (capped at 1) if it is not already brighter. */
    public static void flash(float intensity) {
        flash = Math.max(flash, Math.min(1.0f, intensity));
    }

    static void tick() {
        // Each tick takes a tenth off, so a full flash is gone in 10 ticks; it never goes below 0.
        flash = Math.max(0.0f, flash - 1.0f / FLASH_TICKS);
    }

    static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return; // HUD hidden

        // The sky glow is drawn even when the screen setting is off.
        SkyGlow.overlay(g, delta.getGameTimeDeltaPartialTick(false));

        // The frost and the flash below are switched off by the screen setting.
        if (!ClientConfig.screen()) return;

        int w = g.m_280182_();
        int h = g.m_280206_();

        // Edge frost, stronger with the blizzard; nothing is drawn in calm weather.
        float frost = WeatherClient.blizzard();
        if (frost > 0.02f) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Don't write depth, so the overlay doesn't hide what is drawn after it.
            RenderSystem.depthMask(false);
            // The frost's opacity never goes past 0.55, however strong the blizzard.
            float alpha = Mth.m_14036_(frost * 0.55f, 0.0f, 0.55f);
            g.m_280246_(1, 1, 1, alpha);
            g.m_280398_(FROST, 0, 0, -90, 0.0f, 0.0f, w, h, w, h);
            // Reset the tint so later GUI drawing is not faded as well.
            g.m_280246_(1, 1, 1, 1);
            RenderSystem.depthMask(true);
        }

        // The lightning flash: near-white, fading straight out.
        float current = flash - delta.getGameTimeDeltaPartialTick(false) / FLASH_TICKS;
        if (current > 0.01f) {
            // The alpha tops out at 200 of 255, so even a full flash leaves the screen slightly
            // visible.
            int white = (int) (Mth.m_14036_(current, 0.0f, 1.0f) * 200) << 24 | 0xF4F0FF;
            g.m_280509_(0, 0, w, h, white);
        }
    }
}
