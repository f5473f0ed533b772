package dev.zendera.tempestalmanac.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.port.Tess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Draws sky tint domes, aurora ribbons and the blood moon halo against the live sky.
 *
 * <p>Runs right after vanilla's sky. Everything is drawn on a shell around the camera
 * with depth testing off, so there is no parallax and no depth fight with the horizon.
 */
final class SkyEffects {

    private static final ResourceLocation AURORA = Content.id("textures/environment/aurora.png");
    private static final ResourceLocation GLOW = Content.id("textures/environment/sky_glow.png");
    private static final ResourceLocation HALO = Content.id("textures/environment/moon_halo.png");

    private static final float R = 100.0F;
    private static final int SEGMENTS = 240;
    private static final int ROWS = 8;

    /** Overall aurora brightness. */
    private static final float BRIGHTNESS = 0.85F;

    private SkyEffects() {
    }

    static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        // The sky effects can be turned off in the client config.
        if (!ClientConfig.sky()) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !WeatherClient.hasSky(level)) return;

        float partial = event.getPartialTick();
        // Night factor from vanilla's star brightness, reduced by rain.
        float night = Mth.m_14036_(level.m_104811_(partial) * 2.0F, 0.0F, 1.0F)
                * (1.0F - level.m_46722_(partial));
        float aurora = WeatherClient.aurora() * night;
        float blood = WeatherClient.bloodMoon() * Mth.m_14036_(night * 2.0F, 0.0F, 1.0F);
        float storm = WeatherClient.storm();
        float ley = WeatherClient.leySurge();
        float meteors = WeatherClient.meteors() * night;

        // Skipping here avoids touching any render state when nothing would be visible.
        if (aurora < 0.01F && blood < 0.01F && storm < 0.01F && ley < 0.01F && meteors < 0.01F) return;

        boolean shaders = SkyGlow.shadersOn();

        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // Reset the global model-view; geometry is transformed by the event's pose matrix instead.
        PoseStack view = RenderSystem.getModelViewStack();
        // Identity is set between push and pop, so the pop at the end restores the caller's
        // model-view.
        view.m_85836_();
        view.m_166856_();
        RenderSystem.applyModelViewMatrix();

        // This is a copy, so rotating it for the halo never changes the event's pose.
        Matrix4f m = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());

        // All effects animate off one clock, in seconds.
        float time = (level.m_46467_() + partial) / 20.0F;

        // Storm tints darken the sky multiplicatively; skipped under a shader pack.
        if (!shaders && storm >= 0.01F) {
            // Destination is multiplied by one minus the source colour, so a brighter tint darkens
            // more and black leaves the sky unchanged.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
            // The holy part of the storm gets its own tint.
            float holy = Math.min(storm, WeatherClient.holyStorm());
            if (storm - holy > 0.01F) dome(m, 0x73804D, 0.80F * (storm - holy));
            if (holy > 0.01F) dome(m, 0x4A4AA8, 0.70F * holy);
        }

        // Additive glow domes for each active event.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        // The red dome is weaker under a shader pack, which supplies its own screen tint in its
        // place.
        if (blood >= 0.01F) dome(m, 0x8A0C18, (shaders ? 0.30F : 0.50F) * blood);
        if (aurora >= 0.01F) dome(m, 0x1E9A78, 0.18F * aurora);
        if (ley >= 0.01F) dome(m, 0x6A50D8, 0.25F * ley);
        if (meteors >= 0.01F) dome(m, 0xC05A22, 0.10F * meteors);

        // Aurora ribbons and the blood moon halo, also additive.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        if (aurora >= 0.01F) aurora(m, level, time, aurora);
        if (blood >= 0.01F) bloodHalo(m, level.m_46942_(partial), blood, time);

        view.m_85849_();
        RenderSystem.applyModelViewMatrix();

        // Restoring defaults matters because the following render stages expect depth, cull and
        // blend in their usual state.
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        // This clears any shader colour the sky pass may have left set.
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    private static void bindSmooth(ResourceLocation texture) {
        // Blur is switched on and mipmaps off, so the stretched textures stay smooth.
        Minecraft.m_91087_().m_91097_().m_118506_(texture).m_117960_(true, false);
        RenderSystem.setShaderTexture(0, texture);
    }

    // ------------------------------------------------------------------ aurora

    /**
     * One aurora ribbon. More of them appear as the aurora gets stronger.
     */
    private record Band(float azimuth, float span, float elevation, float height, float lean,
                        float brightness, float drift, int seed) {
    }

    private static Band[] bands(ClientLevel level, float strength) {
        // Seeded by the ley seed and the day number, so the bands change once a day
        // (at noon) and stay put through the night.
        long day = Math.floorDiv(level.m_46468_() - 6000L, 24000L);
        long seed = WeatherClient.leySeed() * 31L + day * 0x9E3779B97F4A7C15L;
        // Strength is clamped, so the count is always between 4 and 7; at strength 0.5 it is 4 +
        // round(1.5) = 6.
        int count = 4 + Math.round(3 * Mth.m_14036_(strength, 0, 1));
        Band[] bands = new Band[count];
        for (int i = 0; i < count; i++) {
            // Each band hashes a distinct offset of the seed, and each field hashes h plus 1 to 6,
            // so the fields vary independently.
            long h = mix(seed + i * 7146057691288625177L);
            bands[i] = new Band(
                    unit(h) * 6.2831855F,                               // where around the horizon
                    0.017453292F * (160 + 180 * unit(mix(h + 1))),      // how much horizon it spans
                    0.017453292F * (8 + 40 * unit(mix(h + 2))),         // how high it is hung
                    0.017453292F * (10 + 12 * unit(mix(h + 3))),        // how tall the curtain is
                    0.017453292F * (unit(mix(h + 4)) - 0.5F) * 10,      // lean off vertical
                    0.3F + 0.7F * unit(mix(h + 5)),
                    (unit(mix(h + 6)) - 0.5F) * 0.02F,
                    // The top 24 bits of the hash as the noise seed.
                    (int) (h >>> 40));
        }
        return bands;
    }

    private static void aurora(Matrix4f m, ClientLevel level, float time, float strength) {
        RenderSystem.setShader(GameRenderer::m_172820_);
        bindSmooth(AURORA);

        BufferBuilder buf = Tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        for (Band band : bands(level, strength)) {
            // Build a grid of points per band first, then stitch quads between
            // adjacent columns and rows.
            float[][] pos = new float[(SEGMENTS + 1) * (ROWS + 1)][];
            // Brightness lives per grid point so neighbouring quads share edge colours and the
            // curtain has no seams.
            float[] bright = new float[(SEGMENTS + 1) * (ROWS + 1)];
            float[] us = new float[SEGMENTS + 1];

            for (int i = 0; i <= SEGMENTS; i++) {
                float s = i / (float) SEGMENTS;

                // A drift of up to 0.01 radians per second slowly carries the band around the
                // horizon.
                float az = band.azimuth() + (s - 0.5F) * band.span() + band.drift() * time;

                // Curtain folds: the lower edge wanders up and down.
                float fold = noise(band.seed(), s * 6.0F + time * 0.03F) - 0.5F;
                // The fold moves the foot by up to 7 degrees either way.
                float elMin = band.elevation() + fold * 0.017453292F * 14;
                float elSpan = band.height() * (0.7F + 0.6F * noise(band.seed() + 7, s * 4 - time * 0.02F));

                // Brightness varies quickly along the curtain.
                float pillar = 0.65F + 0.35F * noise(band.seed() + 13, s * 9 + time * 0.12F);
                // Tapered ends so a band never appears from nothing.
                float taper = smooth(0.0F, 0.18F, s) * smooth(0.0F, 0.18F, 1 - s);
                // Slow gaps along the ribbon.
                float breath = 0.25F + 0.75F * smooth(0.1F, 0.55F, noise(band.seed() + 21, s * 3.5F + time * 0.015F));

                // Texture U follows the arc, one repeat per 45 degrees, scrolling slowly.
                us[i] = s * band.span() / 0.7853982F + time * 0.01F;

                for (int r = 0; r <= ROWS; r++) {
                    float v = r / (float) ROWS; // 0 at the foot, 1 at the top

                    // Capped at 68 degrees elevation.
                    float el = Math.min(elMin + elSpan * v, 1.1868238F);
                    float a = az + band.lean() * v;

                    float x = Mth.m_14031_(a) * Mth.m_14089_(el);
                    float y = Mth.m_14031_(el);
                    float z = Mth.m_14089_(a) * Mth.m_14089_(el);

                    int idx = i * (ROWS + 1) + r;
                    pos[idx] = new float[]{x * R, y * R, z * R};

                    // Faded out between 2 and 14 degrees above the horizon.
                    bright[idx] = BRIGHTNESS * strength * band.brightness() * pillar
                            * taper * breath * smooth(0.034906585F, 0.2443461F, el);
                }
            }

            // Each quad is wound foot-left, foot-right, top-right, top-left; culling is off, so
            // either winding shows.
            for (int i = 0; i < SEGMENTS; i++) {
                for (int r = 0; r < ROWS; r++) {
                    // V is flipped so the texture's top edge sits at the curtain's foot.
                    float v0 = 1.0F - r / (float) ROWS;
                    float v1 = 1.0F - (r + 1) / (float) ROWS;

                    vertex(buf, m, pos, bright, us, i, r, v0);
                    vertex(buf, m, pos, bright, us, i + 1, r, v0);
                    vertex(buf, m, pos, bright, us, i + 1, r + 1, v1);
                    vertex(buf, m, pos, bright, us, i, r + 1, v1);
                }
            }
        }

        draw(buf.m_231175_());
    }

    private static void vertex(BufferBuilder buf, Matrix4f m, float[][] pos, float[] bright, float[] us,
                               int i, int r, float v) {
        // The stride must match the grid index built in aurora, or vertices are read from the
        // wrong row.
        int idx = i * (ROWS + 1) + r;
        float b = Mth.m_14036_(bright[idx], 0.0F, 1.0F);
        buf.m_252986_(m, pos[idx][0], pos[idx][1], pos[idx][2]).m_7421_(us[i], v).m_85950_(b, b, b, 1.0F).m_5752_();
    }

    // ------------------------------------------------------------------ dome fill

    /**
     * A faint textured shell from 20 degrees below the horizon up to the zenith,
     * tinted with {@code rgb} scaled by {@code strength}.
     */
    private static void dome(Matrix4f m, int rgb, float strength) {
        RenderSystem.setShader(GameRenderer::m_172820_);
        bindSmooth(GLOW);

        float r = ((rgb >> 16) & 0xFF) / 255.0F * strength;
        float g = ((rgb >> 8) & 0xFF) / 255.0F * strength;
        float b = (rgb & 0xFF) / 255.0F * strength;

        BufferBuilder buf = Tess.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        int segs = 48, rows = 16;
        float elevLo = -0.34906584F; // 20 degrees below the horizon
        float elevHi = 1.5707964F;

        for (int i = 0; i < segs; i++) {
            float a0 = 6.2831855F * i / segs;
            float a1 = 6.2831855F * (i + 1) / segs;

            for (int k = 0; k < rows; k++) {
                float e0 = elevLo + (elevHi - elevLo) * k / rows;
                float e1 = elevLo + (elevHi - elevLo) * (k + 1) / rows;
                // V runs from 1 at the lowest row to 0 at the zenith.
                float v0 = 1.0F - k / (float) rows;
                float v1 = 1.0F - (k + 1) / (float) rows;

                domeVertex(buf, m, a0, e0, v0, r, g, b, strength);
                domeVertex(buf, m, a1, e0, v0, r, g, b, strength);
                domeVertex(buf, m, a1, e1, v1, r, g, b, strength);
                domeVertex(buf, m, a0, e1, v1, r, g, b, strength);
            }
        }

        draw(buf.m_231175_());
    }

    private static void domeVertex(BufferBuilder buf, Matrix4f m, float az, float el, float v,
                                   float r, float g, float b, float strength) {
        // Scaling the horizontal part by cos(el) keeps every point at distance R from the camera.
        float cosEl = Mth.m_14089_(el);
        // A single U of 0.5 samples one column of the glow texture, so the tint changes only with
        // height.
        buf.m_252986_(m, Mth.m_14031_(az) * cosEl * R, Mth.m_14031_(el) * R, Mth.m_14089_(az) * cosEl * R)
                .m_7421_(0.5F, v).m_85950_(r, g, b, 1.0F).m_5752_();
    }

    // -------------------------------------------------------------- blood moon

    /**
     * A wide red halo fan around the moon, drawn in the moon's rotated frame.
     */
    private static void bloodHalo(Matrix4f view, float timeOfDay, float strength, float time) {
        // The same rotation vanilla applies to the sun and moon.
        Matrix4f m = new Matrix4f(view).rotateY(-1.5707964F).rotateX(timeOfDay * 6.2831855F);

        RenderSystem.setShader(GameRenderer::m_172820_);
        bindSmooth(HALO);

        BufferBuilder buf = Tess.begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85819_);

        // Radius pulses slowly.
        float size = 42.0F + Mth.m_14031_(time * 0.8F) * 4.0F;
        float a = strength * 0.8F;
        float r = 0.95F * a, g = 0.10F * a, b = 0.12F * a;

        int segs = 48;
        for (int i = 0; i < segs; i++) {
            float a0 = 6.2831855F * i / segs;
            float a1 = 6.2831855F * (i + 1) / segs;

            // A triangle fan around the moon's position.
            buf.m_252986_(m, 0, -R, 0).m_7421_(0.5F, 0.5F).m_85950_(r, g, b, 1.0F).m_5752_();
            buf.m_252986_(m, Mth.m_14089_(a0) * size, -R, Mth.m_14031_(a0) * size)
                    .m_7421_(0.5F + Mth.m_14089_(a0) * 0.5F, 0.5F + Mth.m_14031_(a0) * 0.5F)
                    .m_85950_(r, g, b, 1.0F).m_5752_();
            buf.m_252986_(m, Mth.m_14089_(a1) * size, -R, Mth.m_14031_(a1) * size)
                    .m_7421_(0.5F + Mth.m_14089_(a1) * 0.5F, 0.5F + Mth.m_14031_(a1) * 0.5F)
                    .m_85950_(r, g, b, 1.0F).m_5752_();
        }

        draw(buf.m_231175_());
    }

    private static void draw(com.mojang.blaze3d.vertex.BufferBuilder.RenderedBuffer mesh) {
        // A null mesh is skipped rather than uploaded.
        if (mesh != null) BufferUploader.m_231202_(mesh);
    }

    // ----------------------------------------------------------------- noise

    private static float smooth(float edge0, float edge1, float x) {
        // Callers must pass distinct edges; equal edges would divide by zero.
        float t = Mth.m_14036_((x - edge0) / (edge1 - edge0), 0, 1);
        return t * t * (3 - 2 * t);
    }

    private static float noise(int seed, float x) {
        // Floor, not truncation, keeps the fraction in [0, 1) for negative x, so the noise stays
        // continuous across zero.
        int i = Mth.m_14143_(x);
        float f = x - i;
        f = f * f * (3 - 2 * f);
        // Lattice values hash seed and cell index, so the same seed and x always give the same
        // value.
        return Mth.m_14179_(f, unit(mix((long) seed * 0x9E3779B97F4A7C15L + i)),
                unit(mix((long) seed * 0x9E3779B97F4A7C15L + i + 1)));
    }

    private static float unit(long h) {
        // The top 24 bits divided by 2^24 give a value in [0, 1) that never reaches 1.
        return (h >>> 40) / (float) (1 << 24);
    }

    /**
     * Each xor-shift and multiply spreads every input bit over the output, so consecutive inputs
     * give unrelated hashes.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
