/*
 * Holds the client copy of the server weather and turns it into smoothed values for rendering and
 * sound code. setState, addMeteor and addStrike receive payloads, and tick eases each phenomenon's
 * displayed intensity toward its target. tick also tracks how outdoor, snowy and wet the camera
 * position is, and the getters combine these into fog, blizzard and storm strengths. Meteors and
 * strikes are kept in lists stamped with level.m_46467_() on arrival, and are dropped once expired
 * or outside a sky dimension. reset returns everything to empty.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.WeatherPayloads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;

public final class WeatherClient {

    /**
     * This is the fraction of the remaining gap that SHOWN closes each tick. Starting from 0
     * toward a target of 1, it reads 0.08 after one tick and 0.1536 after two.
     */
    private static final float FOLLOW = 0.08f;

    static WeatherPayloads.State state = WeatherPayloads.State.EMPTY;
    /**
     * Displayed intensity per Phenomenon, indexed by ordinal, so the array length follows the enum
     * size.
     */
    private static final float[] SHOWN = new float[Phenomenon.values().length];
    /**
     * Smoothed camera surroundings. outdoor follows sky light scaled by 1/15, snowy follows
     * whether the precipitation at the camera is snow, and wet follows whether it is anything
     * other than none.
     */
    private static float outdoor;
    private static float snowy;
    private static float wet;

    record Meteor(WeatherPayloads.Meteor payload, long startTick) {
        Vec3 at(float age) {
            // t is age over flightTicks, passed through Mth.m_14036_ with bounds 0 and 1. eased
            // keeps 0 at 0 and 1 at 1 but gives 0.4 at t=0.5, so the meteor moves slower early and
            // faster late.
            float t = Mth.m_14036_(age / payload.flightTicks(), 0f, 1f);
            float eased = t * t * 0.4f + t * 0.6f; // slightly ballistic
            return payload.start().m_165921_(payload.target(), eased);
        }
    }

    record Strike(WeatherPayloads.StrikeWarning payload, long startTick) {
    }

    static final List<Meteor> METEORS = new ArrayList<>();
    static final List<Strike> STRIKES = new ArrayList<>();

    private WeatherClient() {
    }

    static void setState(WeatherPayloads.State payload) {
        state = payload;
    }

    static void addMeteor(WeatherPayloads.Meteor payload) {
        // The payload is dropped when no level is loaded, since the start stamp comes from the
        // level. The sound starts only for meteors that are kept.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            METEORS.add(new Meteor(payload, level.m_46467_()));
            WeatherSounds.meteor(payload);
        }
    }

    static void addStrike(WeatherPayloads.StrikeWarning payload) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            STRIKES.add(new Strike(payload, level.m_46467_()));
            WeatherSounds.charge(payload);
        }
    }

    static void reset() {
        state = WeatherPayloads.State.EMPTY;
        Arrays.fill(SHOWN, 0f);
        wet = 0f;
        snowy = 0f;
        outdoor = 0f;
        METEORS.clear();
        STRIKES.clear();
    }

    public static boolean hasSky(Level level) {
        return level.m_46472_() == Level.f_46428_ || level.m_46472_().m_135782_().equals(AETHER);
    }

    private static final ResourceLocation AETHER =
            new ResourceLocation("aether", "the_aether");

    public static boolean inOverworld() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        return level != null && level.m_46472_() == Level.f_46428_;
    }

    /**
     * Takes the larger intensity at now from whichever of the active and fading entries has type
     * p. Empty entries or no match give 0, so a phenomenon fading out while another starts keeps
     * its own tail.
     */
    static float target(Phenomenon p, long now) {
        float value = 0f;
        for (var opt : List.of(state.active(), state.fading())) {
            if (opt.isPresent() && opt.get().type() == p) {
                value = Math.max(value, opt.get().intensity(now));
            }
        }
        return value;
    }

    static void tick() {
        var mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        boolean skyDimension = hasSky(level);
        long now = level.m_46467_();

        for (Phenomenon p : Phenomenon.values()) {
            // Outside sky dimensions every target is 0, so effects ease out rather than vanish.
            float target = skyDimension ? target(p, now) : 0f;
            SHOWN[p.ordinal()] += (target - SHOWN[p.ordinal()]) * FOLLOW;
            // The ease alone never lands exactly on target, so values within 0.002 snap to it:
            // 0.999 moving toward 1 becomes 1.
            if (Math.abs(SHOWN[p.ordinal()] - target) < 0.002f) {
                SHOWN[p.ordinal()] = target;
            }
        }

        BlockPos camera = mc.f_91063_.m_109153_().m_90588_();
        // Sky light at the camera is divided by 15 and eased by 0.1 per tick. snowy and wet ease
        // more slowly, at 0.05.
        float sky = level.m_45517_(LightLayer.SKY, camera) / 15f;
        outdoor += (sky - outdoor) * 0.1f;
        Biome.Precipitation precipitation = level.m_204166_(camera).m_203334_().m_264600_(camera);
        snowy += ((precipitation == Biome.Precipitation.SNOW ? 1 : 0) - snowy) * 0.05f;
        wet += ((precipitation != Biome.Precipitation.NONE ? 1 : 0) - wet) * 0.05f;

        var meteorIt = METEORS.iterator();
        while (meteorIt.hasNext()) {
            Meteor m = meteorIt.next();
            // Meteors stay two ticks past their flight time, and all of them are dropped when the
            // level has no sky.
            if (now - m.startTick() > m.payload().flightTicks() + 2 || !skyDimension) meteorIt.remove();
        }

        var strikeIt = STRIKES.iterator();
        while (strikeIt.hasNext()) {
            Strike s = strikeIt.next();
            long age = now - s.startTick();
            // The landing check comes first, so a strike whose time is up still triggers
            // ScreenEffects.strikeLanded even in a skyless level. Unfinished strikes there are
            // discarded without it.
            if (age >= s.payload().ticks()) {
                strikeIt.remove();
                ScreenEffects.strikeLanded(s.payload().pos());
            } else if (!skyDimension) {
                strikeIt.remove();
            }
        }
    }

    public static float intensity(Phenomenon p) {
        return SHOWN[p.ordinal()];
    }

    public static float outdoor() {
        return outdoor;
    }

    static float fog() {
        return SHOWN[Phenomenon.FOG.ordinal()] * outdoor;
    }

    /**
     * This needs all three factors: with BLIZZARD at 0.8, snowy at 1 and outdoor at 0.25 it gives
     * 0.2. blizzardNearby skips outdoor and gives 0.8.
     */
    static float blizzard() {
        return SHOWN[Phenomenon.BLIZZARD.ordinal()] * snowy * outdoor;
    }

    static float blizzardNearby() {
        return SHOWN[Phenomenon.BLIZZARD.ordinal()] * snowy;
    }

    /**
     * Storms count only where precipitation falls, through wet, and storm takes the stronger of
     * the two.
     */
    static float magicStorm() {
        return SHOWN[Phenomenon.MAGIC_STORM.ordinal()] * wet;
    }

    static float holyStorm() {
        return SHOWN[Phenomenon.HOLY_STORM.ordinal()] * wet;
    }

    static float storm() {
        return Math.max(magicStorm(), holyStorm());
    }

    static float aurora() {
        return SHOWN[Phenomenon.AURORA.ordinal()];
    }

    static float bloodMoon() {
        return SHOWN[Phenomenon.BLOOD_MOON.ordinal()];
    }

    public static long leySeed() {
        return state.leySeed();
    }

    static float leySurge() {
        return SHOWN[Phenomenon.LEY_SURGE.ordinal()];
    }

    static float meteors() {
        return SHOWN[Phenomenon.METEOR_SHOWER.ordinal()];
    }
}
