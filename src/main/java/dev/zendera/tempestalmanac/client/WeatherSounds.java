/*
 * Keeps a looping sound playing for each weather effect while that effect is strong enough, and
 * plays one-shot sounds for strike warnings and falling meteors. tick calls keep for each loop,
 * which starts a new instance when one is wanted but missing, stopped or inactive, and stores it
 * in a static field. Each Loop reads its strength supplier on every sound tick to set its volume,
 * and stops itself after a long silence, so keep starts a fresh one once the effect returns.
 * MeteorSound moves its source from the meteor's start to its target and raises its pitch on the
 * way.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.WeatherPayloads;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Looping weather beds plus one-shot strike charge and meteor whistle sounds. */
final class WeatherSounds {

    /** Volume follows its strength; stops itself after more than 40 silent ticks. */
    private static final class Loop extends AbstractTickableSoundInstance {

        /**
         * Read on every sound tick; keep calls the same supplier to decide whether the loop is
         * wanted.
         */
        private final Supplier<Float> strength;
        private final float maxVolume;
        private int silent;

        Loop(SoundEvent sound, Supplier<Float> strength, float maxVolume) {
            super(sound, SoundSource.WEATHER, SoundInstance.m_235150_());
            this.strength = strength;
            this.maxVolume = maxVolume;
            // Set up as a loop with no delay, placed relative to the listener and without
            // attenuation, so it sounds the same wherever the camera is. It starts at a tiny
            // nonzero volume.
            f_119578_ = true;
            f_119579_ = 0;
            f_119582_ = true;
            f_119580_ = Attenuation.NONE;
            f_119573_ = 0.001f;
        }

        @Override
        public void m_7788_() {
            // Strength counts as 0 when sounds are disabled or outside the overworld, so the loop
            // drops to the floor volume and later stops.
            float value = ClientConfig.sounds() && WeatherClient.inOverworld() ? strength.get() : 0.0f;
            // Volume never goes below 0.001. For example, strength 0.5 on the wind loop, with a
            // maximum of 0.9, gives 0.45.
            f_119573_ = Math.max(0.001f, value * maxVolume);

            // Any tick at or above 0.01 resets the counter, so the sound stops only after 41 quiet
            // ticks in a row.
            silent = value < 0.01f ? silent + 1 : 0;
            if (silent > 40) {
                m_119609_();
            }
        }

        @Override
        public boolean m_7784_() {
            // Returning true lets the loop start even at its near-zero starting volume.
            return true;
        }
    }

    private static Loop wind;
    private static Loop fog;
    private static Loop hum;
    private static Loop aurora;
    private static Loop blood;
    private static Loop ley;

    private WeatherSounds() {}

    /**
     * Creates and plays a fresh loop only when sounds are on, the strength is above 0.02, and the
     * current loop is null, stopped or not active in the sound manager. Otherwise it returns the
     * current value unchanged, which may be null or stopped. Because 0.02 is above Loop's 0.01
     * silence threshold, a strength between the two keeps a running loop alive but does not start
     * a new one.
     */
    private static Loop keep(Loop current, SoundEvent sound, Supplier<Float> strength, float maxVolume) {
        Minecraft mc = Minecraft.m_91087_();
        boolean wanted = ClientConfig.sounds() && strength.get() > 0.02f;

        if (wanted && (current == null || current.m_7801_() || !mc.m_91106_().m_120403_(current))) {
            current = new Loop(sound, strength, maxVolume);
            mc.m_91106_().m_120367_(current);
        }
        return current;
    }

    static void tick() {
        // Without a level no loop is started; loops already playing keep ticking on their own.
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }

        wind = keep(wind, Content.BLIZZARD_WIND.get(), WeatherClient::blizzardNearby, 0.9f);
        fog = keep(fog, Content.FOG_AMBIENT.get(), WeatherClient::fog, 0.5f);
        // When outdoor() is 0, the storm hum keeps 40 percent of its strength and the blood-moon
        // drone 50 percent, while the aurora and ley loops go silent.
        hum = keep(hum, Content.STORM_HUM.get(), () -> WeatherClient.storm() * (0.4f + 0.6f * WeatherClient.outdoor()), 0.5f);
        aurora = keep(aurora, Content.AURORA_SHIMMER.get(), () -> WeatherClient.aurora() * WeatherClient.outdoor(), 0.45f);
        blood = keep(blood, Content.BLOOD_MOON_DRONE.get(),
                () -> WeatherClient.bloodMoon() * (0.5f + 0.5f * WeatherClient.outdoor()), 0.5f);
        ley = keep(ley, Content.LEY_HUM.get(), () -> WeatherClient.leySurge() * WeatherClient.outdoor(), 0.3f);
    }

    static void reset() {
        // Stops, through the sound manager, each loop currently held in a field.
        for (Loop sound : new Loop[] { wind, fog, hum, aurora, blood, ley }) {
            if (sound != null) {
                Minecraft.m_91087_().m_91106_().m_120399_(sound);
            }
        }
        wind = null;
        fog = null;
        hum = null;
    }

    static void charge(WeatherPayloads.StrikeWarning strike) {
        Minecraft mc = Minecraft.m_91087_();
        // Plays once at the centre of the block one block above the struck position, at volume 1.6
        // and pitch 1.
        mc.m_91106_().m_120367_(new SimpleSoundInstance(Content.STORM_CHARGE.get(), SoundSource.WEATHER, 1.6f, 1.0f,
                RandomSource.m_216327_(), strike.pos().m_123341_() + 0.5, strike.pos().m_123342_() + 1, strike.pos().m_123343_() + 0.5));
    }

    /**
     * The whistle of a falling meteor; the sound moves along the meteor's path towards its target.
     */
    static void meteor(WeatherPayloads.Meteor meteor) {
        Minecraft.m_91087_().m_91106_().m_120367_(new MeteorSound(meteor));
    }

    private static final class MeteorSound extends AbstractTickableSoundInstance {

        private final WeatherPayloads.Meteor meteor;
        private int age;

        MeteorSound(WeatherPayloads.Meteor meteor) {
            super(Content.METEOR_WHISTLE.get(), SoundSource.WEATHER, SoundInstance.m_235150_());
            this.meteor = meteor;
            f_119573_ = 3.0f;
            f_119574_ = 0.7f;
            // Starts at volume 3 and pitch 0.7, with the source placed at the meteor's start
            // before the first tick.
            move(0);
        }

        private void move(int age) {
            // Interpolates from start to target by age / flightTicks, capped at 1 so the source
            // never overshoots the target.
            Vec3 pos = meteor.start().m_165921_(meteor.target(),
                    Math.min(1.0f, age / (float) meteor.flightTicks()));
            f_119575_ = pos.f_82479_;
            f_119576_ = pos.f_82480_;
            f_119577_ = pos.f_82481_;
        }

        @Override
        public void m_7788_() {
            age++;
            move(age);
            // The whistle rises as the meteor closes in.
            f_119574_ = 0.7f + 0.5f * Math.min(1.0f, (float) age / meteor.flightTicks());
            // Stops once age reaches flightTicks, when the source sits on the target. By then the
            // pitch has risen from 0.7 to 1.2, passing 0.95 halfway.
            if (age >= meteor.flightTicks()) {
                m_119609_();
            }
        }
    }

}
