/*
 * Turns weather effect payloads into particle bursts and sends every particle through ClientFx, so
 * each effect works with or without Lodestone. play fires the impact, crater and ley_touch bursts
 * at once, queues a starfall in the shared FALLING list, and ignores unknown kinds. tick must be
 * called once per client tick: it moves each queued star along its path, draws a trail, bursts the
 * star on arrival and removes it. It empties the list whenever there is no level.
 */
package dev.zendera.tempestalmanac.client.fx;

import dev.zendera.tempestalmanac.WeatherPayloads;
import dev.zendera.tempestalmanac.client.ScreenEffects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Client-side visuals for weather effect payloads: bursts and falling stars. */
public final class Effects {
    private static final int EMBER = 0xFF8A3A;
    private static final int FIRE = 0xFFC060;
    private static final int VIOLET = 0x9A7CFF;
    private static final int STAR = 0xCFE0FF;
    private static final int LEY = 0xA070FF;

    /**
     * age is a one-element array because record components are final; tick increments age[0] in
     * place and compares it with ticks.
     */
    private record Falling(Vec3 from, Vec3 to, int ticks, int[] age) {}

    private static final List<Falling> FALLING = new ArrayList<>();

    private Effects() {}

    public static void play(WeatherPayloads.Effect e) {
        var mc = Minecraft.m_91087_();
        // Returns before reading the random source or the player position when either f_91073_ or
        // f_91074_ is null.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        RandomSource r = mc.f_91073_.f_46441_;
        Vec3 p = e.pos();
        double dist = mc.f_91074_.m_20182_().m_82554_(p);
        switch (e.kind()) {
            case "impact" -> impact(p, r, dist);
            case "crater" -> crater(p, r);
            // The star starts at an offset from the payload position, with a random part in two
            // axes, and reaches the position after 20 ticks. Its counter starts at zero.
            case "starfall" -> FALLING.add(new Falling(
                    p.m_82520_(-10 + r.m_188500_() * 4, 36, 4 + r.m_188500_() * 4), p, 20, new int[1]));
            case "ley_touch" -> leyTouch(p, r);
        }
    }

    private static void impact(Vec3 p, RandomSource r, double dist) {
        // Below a dist of 48, near falls linearly from 1 to 0. For example, dist 12 gives near
        // 0.75, a shake of 0.45 for 24 and a flash of 0.6.
        if (dist < 48) {
            float near = (float) (1 - dist / 48);
            ClientFx.shake(0.6f * near, 24);
            ScreenEffects.flash(0.8f * near);
        }
        for (int i = 0; i < 40; i++) {
            // The 40 angles are evenly spaced over a full turn. This gives a horizontal ring of
            // sparks pushed outward at speed 0.55, alternating EMBER and FIRE.
            double a = i * 6.2831855f / 40f;
            ClientFx.spark(p.f_82479_, p.f_82480_ + 0.3, p.f_82481_, i % 2 == 0 ? EMBER : FIRE, 0.25f, 16,
                    Math.cos(a) * 0.55, 0.05, Math.sin(a) * 0.55);
        }
        for (int i = 0; i < 18; i++) {
            ClientFx.glow(p.f_82479_ + r.m_188583_() * 0.8, p.f_82480_ + 0.4, p.f_82481_ + r.m_188583_() * 0.8,
                    FIRE, 0.6f, 30 + r.m_188503_(20),
                    r.m_188583_() * 0.03, 0.06 + r.m_188500_() * 0.08, r.m_188583_() * 0.03);
        }
        ClientFx.glow(p.f_82479_, p.f_82480_ + 1, p.f_82481_, 0xFFF0D0, 3.5f, 12, 0, 0, 0);
    }

    private static void crater(Vec3 p, RandomSource r) {
        for (int i = 0; i < 28; i++) {
            double a = i * 6.2831855f / 28f;
            // The ring radius starts at 2.5, and each twinkle adds a random share scaled by 0.6,
            // so the ring edge looks uneven.
            double d = 2.5 + r.m_188500_() * 0.6;
            ClientFx.twinkle(p.f_82479_ + Math.cos(a) * d, p.f_82480_ + 0.2, p.f_82481_ + Math.sin(a) * d,
                    VIOLET, 0.3f, 40 + r.m_188503_(30));
        }
        for (int i = 0; i < 10; i++) {
            ClientFx.glow(p.f_82479_ + r.m_188583_() * 0.5, p.f_82480_ - 0.5, p.f_82481_ + r.m_188583_() * 0.5,
                    VIOLET, 0.5f, 60, 0, 0.02, 0);
        }
    }

    private static void leyTouch(Vec3 p, RandomSource r) {
        for (int i = 0; i < 16; i++) {
            double a = i * 6.2831855f / 16f;
            ClientFx.glow(p.f_82479_ + Math.cos(a) * 0.7, p.f_82480_ + 0.1, p.f_82481_ + Math.sin(a) * 0.7,
                    LEY, 0.35f, 35, 0, 0.05 + r.m_188500_() * 0.04, 0);
        }
    }

    /** Advances the falling stars by one tick and bursts them on arrival. */
    public static void tick() {
        var mc = Minecraft.m_91087_();
        // Clearing the queue here keeps stars that were queued in one level from playing once a
        // level exists again.
        if (mc.f_91073_ == null) {
            FALLING.clear();
            return;
        }
        RandomSource r = mc.f_91073_.f_46441_;
        Iterator<Falling> it = FALLING.iterator();
        while (it.hasNext()) {
            Falling f = it.next();
            // The pre-increment means the first tick sees age 1. With ticks 20, the star is then
            // 1/20 of the way along and arrives on the 20th call.
            int age = ++f.age()[0];
            Vec3 now = f.from().m_165921_(f.to(), Math.min(1.0, age / (double) f.ticks()));
            // This is the previous tick's point. The four glows below sit at fractions 0, 0.25,
            // 0.5 and 0.75 between it and now, so the trail stays continuous even though the star
            // moves far each tick.
            Vec3 before = f.from().m_165921_(f.to(), Math.max(0.0, (age - 1) / (double) f.ticks()));
            for (int i = 0; i < 4; i++) {
                Vec3 q = before.m_165921_(now, i / 4.0);
                ClientFx.glow(q.f_82479_, q.f_82480_, q.f_82481_, STAR, 0.45f, 14, 0, 0, 0);
            }
            ClientFx.star(now.f_82479_, now.f_82480_, now.f_82481_, 0xFFFFFF, 0.5f, 6);
            // On arrival a larger, longer star and 24 twinkles mark the target. Removing through
            // the iterator avoids the ConcurrentModificationException that FALLING.remove would
            // raise inside this loop.
            if (age >= f.ticks()) {
                Vec3 p = f.to();
                ClientFx.star(p.f_82479_, p.f_82480_ + 0.5, p.f_82481_, 0xFFFFFF, 1.4f, 30);
                for (int i = 0; i < 24; i++) {
                    ClientFx.twinkle(p.f_82479_ + r.m_188583_() * 0.8, p.f_82480_ + 0.3 + r.m_188500_(),
                            p.f_82481_ + r.m_188583_() * 0.8, STAR, 0.25f, 30 + r.m_188503_(30));
                }
                it.remove();
            }
        }
    }
}
