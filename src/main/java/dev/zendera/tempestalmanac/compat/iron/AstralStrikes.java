package dev.zendera.tempestalmanac.compat.iron;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.WeatherPayloads;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * The server-side effects behind the astral spells: the attacks, their visuals, and, for the bigger
 * ones, a few ticks passing between the cast and the payoff.
 */
public final class AstralStrikes {
    /** Work that is due later than the cast that asked for it, kept until its tick comes round. */
    private record Task(long at, ResourceKey<Level> dimension, Consumer<ServerLevel> run) {}

    /**
     * Shared by every dimension and every cast; nothing here locks it, so it is only touched from
     * server level ticks and spell casts on the server thread.
     */
    private static final List<Task> TASKS = new ArrayList<>();

    private AstralStrikes() {}

    /** Runs the work a few ticks after now, in the dimension it was asked for. */
    static void after(ServerLevel level, int ticks, Consumer<ServerLevel> run) {
        // The due tick is measured on this level's own game time, and the dimension key keeps a
        // task from running in another level whose clock differs.
        TASKS.add(new Task(level.m_46467_() + ticks, level.m_46472_(), run));
    }

    static void tick(TickEvent.LevelTickEvent event) {
        // Only the end phase runs work, so each task fires once per level tick, after that level's
        // own updates.
        if (event.phase != TickEvent.Phase.END || TASKS.isEmpty()) return;
        if (!(event.level instanceof ServerLevel level)) return;
        long now = level.m_46467_();
        List<Task> due = new ArrayList<>();
        // Due tasks are pulled out first and run afterwards, because a task may call after()
        // itself (starfall does); adding to TASKS while removeIf walks it would break the
        // iteration. A task scheduled from inside a run with a delay of zero waits for the next
        // tick.
        TASKS.removeIf(t -> {
            // A task is only run by the level it was scheduled in; if that dimension never ticks
            // again, the task stays queued until clear().
            boolean mine = t.dimension().equals(level.m_46472_()) && t.at() <= now;
            if (mine) due.add(t);
            return mine;
        });
        // Each task gets the level that is ticking now, not the one captured at scheduling time.
        due.forEach(t -> t.run().accept(level));
    }

    /** Cancels anything still waiting. */
    static void clear() {
        TASKS.clear();
    }

    /** How many tasks are still waiting. */
    public static int pending() {
        return TASKS.size();
    }

    /** Where the caster is looking, up to the given range. */
    static Vec3 aim(ServerLevel level, LivingEntity caster, float range) {
        return Utils.raycastForEntity(level, caster, range, true).m_82450_();
    }

    /**
     * The box is a cube that holds the sphere; the filter then keeps only entities whose middle
     * height lies within the radius, leaving out the caster, the dead and spectators.
     */
    static List<LivingEntity> around(ServerLevel level, LivingEntity caster, Vec3 centre, double radius) {
        AABB box = new AABB(centre, centre).m_82400_(radius);
        return level.m_6443_(LivingEntity.class, box, e ->
                e != caster && e.m_6084_() && !e.m_5833_()
                        && e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0).m_82554_(centre) <= radius);
    }

    /** Hurts someone, pushing them away from wherever the blast came from. */
    static void hurt(LivingEntity caster, AbstractSpell spell, LivingEntity target, float amount, Vec3 from, double knock) {
        // No knockback when the damage did not land, for instance when the target was immune.
        if (!DamageSources.applyDamage(target, amount, spell.getDamageSource(caster))) return;
        if (knock <= 0) return;
        // Only the horizontal push is taken from the positions; the lift is set separately below,
        // as a quarter of knock.
        Vec3 away = target.m_20182_().m_82546_(from).m_82542_(1, 0, 1);
        // A target standing right on the blast point has no direction to be pushed in, and
        // normalising a near-zero vector would give nothing useful, so it is left where it is.
        if (away.m_82556_() <= 1.0E-4) return;
        Vec3 n = away.m_82541_();
        target.m_5997_(n.f_82479_ * knock, 0.25 * knock, n.f_82481_ * knock);
        // Marks the motion as changed so that clients see the push.
        target.f_19864_ = true;
    }

    /**
     * A meteor trail falls towards the aimed point over twenty ticks, then the impact lands; the blast
     * hurts most near its centre.
     */
    public static void meteor(ServerLevel level, LivingEntity caster, AbstractSpell spell, float power) {
        Vec3 target = aim(level, caster, 40.0F);
        // The trail starts 26 blocks above the target and offset sideways, so it shows as a
        // slanted fall.
        Vec3 from = target.m_82520_(-5, 26, 4);
        // Eleven puffs at t = 0, 0.1 … 1, two ticks apart, so the last one lands on the target at
        // tick 20, the same tick as the impact.
        for (int i = 0; i <= 10; i++) {
            double t = i / 10.0;
            after(level, i * 2, lvl -> lvl.m_8767_(Content.METEOR_TRAIL.get(),
                    from.f_82479_ + (target.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (target.f_82480_ - from.f_82480_) * t,
                    from.f_82481_ + (target.f_82481_ - from.f_82481_) * t, 5, 0.25, 0.25, 0.25, 0.01));
        }
        after(level, 20, lvl -> {
            WeatherPayloads.effect(lvl, "impact", target, 64);
            lvl.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_, Content.METEOR_IMPACT.get(), SoundSource.PLAYERS, 1.2F, 1.0F);
            lvl.m_8767_(ParticleTypes.f_123813_, target.f_82479_, target.f_82480_ + 0.3, target.f_82481_, 3, 0.8, 0.3, 0.8, 0.0);
            for (LivingEntity e : around(lvl, caster, target, 4.0)) {
                double d = e.m_20182_().m_82554_(target);
                // Damage falls off linearly to 60% at the edge: with power 10 it is 10 at the
                // centre, 8 at 2 blocks and 6 at 4 blocks. The distance here is from the feet,
                // while around() measured from the middle height.
                hurt(caster, spell, e, (float) (power * (1.0 - 0.4 * d / 4.0)), target, 0.9);
            }
        });
    }

    /** A forward surge along the look direction, with fall distance reset and brief slow falling. */
    public static void dash(ServerLevel level, LivingEntity caster, float power) {
        Vec3 look = caster.m_20154_();
        // Velocity is replaced, not added to: power 4 gives speed 1.8 along the look vector.
        caster.m_20256_(look.m_82490_(1.4 + 0.1 * power));
        caster.f_19864_ = true;
        // Clearing the fall distance stops a dash that starts mid-fall from causing fall damage on
        // landing.
        caster.f_19789_ = 0.0F;
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, false, false, true));
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 1.0F, 1.6F);
        for (int i = 0; i < 8; i++) {
            // The trail reads the caster's position when each task runs, so it follows the dash
            // over 14 ticks.
            after(level, i * 2, lvl -> lvl.m_8767_(Content.METEOR_TRAIL.get(),
                    caster.m_20185_(), caster.m_20186_() + 0.9, caster.m_20189_(), 4, 0.2, 0.3, 0.2, 0.01));
        }
    }

    /** Damage resistance for ten seconds, with a ring of particles around the caster. */
    public static void ward(ServerLevel level, LivingEntity caster, int spellLevel) {
        // 200 ticks is ten seconds; the amplifier is spellLevel / 3, so levels 1 and 2 get
        // resistance I, 3 to 5 get II, and 6 gets III.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, spellLevel / 3, false, true, true));
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), SoundEvents.f_276532_,
                SoundSource.PLAYERS, 1.0F, 1.2F);
        for (int i = 0; i < 24; i++) {
            // 24 points evenly round a circle of radius 1.1, at three heights that repeat as i % 3
            // goes 0, 1, 2.
            double a = (Math.PI * 2 * i) / 24;
            level.m_8767_(ParticleTypes.f_123810_, caster.m_20185_() + Math.cos(a) * 1.1,
                    caster.m_20186_() + 0.1 + (i % 3) * 0.6, caster.m_20189_() + Math.sin(a) * 1.1, 1, 0, 0.02, 0, 0.01);
        }
    }

    /**
     * STARFALL
     *
     * <p>Many stars scattered over an area around the aimed point, four ticks apart; each lands twenty
     * ticks after its effect is shown and hurts what is near it.
     */
    public static void starfall(ServerLevel level, LivingEntity caster, AbstractSpell spell, float power, int stars) {
        Vec3 centre = aim(level, caster, 30.0F);
        for (int i = 0; i < stars; i++) {
            // The square root keeps the spread even over the disc instead of bunched at its centre.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // All stars share the aimed point's height, so on uneven ground some of them land in
            // the air or under the surface.
            double dist = Math.sqrt(level.f_46441_.m_188500_()) * 8.0;
            Vec3 at = new Vec3(centre.f_82479_ + Math.cos(angle) * dist, centre.f_82480_, centre.f_82481_ + Math.sin(angle) * dist);
            // Stars are staggered four ticks apart; for 24 stars the last effect shows at tick 92
            // and hurts at tick 112.
            after(level, i * 4, lvl -> {
                WeatherPayloads.effect(lvl, "starfall", at, 64);
                after(lvl, 20, inner -> {
                    inner.m_8767_(ParticleTypes.f_123810_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 12, 0.5, 0.3, 0.5, 0.08);
                    for (LivingEntity e : around(inner, caster, at, 2.0)) {
                        hurt(caster, spell, e, power * 0.6F, at, 0.5);
                    }
                });
            });
        }
    }

    /**
     * GRAVITY WELL
     *
     * <p>Control that isn't damage: things nearby are pulled towards the aimed point and slowed for
     * five seconds. The pull grows with the caster's spell power.
     */
    public static void well(ServerLevel level, LivingEntity caster, float power) {
        Vec3 centre = aim(level, caster, 30.0F);
        // Power 4 gives a pull of 0.16 per pulse.
        double pull = 0.12 + 0.01 * power;
        for (int i = 0; i < 20; i++) {
            // Twenty pulses, five ticks apart, so the well holds for about 100 ticks, five
            // seconds.
            after(level, i * 5, lvl -> {
                lvl.m_8767_(ParticleTypes.f_123760_, centre.f_82479_, centre.f_82480_ + 0.6, centre.f_82481_,
                        24, 1.2, 0.8, 1.2, 0.4);
                lvl.m_8767_(ParticleTypes.f_123810_, centre.f_82479_, centre.f_82480_ + 0.6, centre.f_82481_,
                        4, 0.4, 0.4, 0.4, 0.02);
                for (LivingEntity e : around(lvl, caster, centre, 6.0)) {
                    Vec3 toward = centre.m_82546_(e.m_20182_().m_82520_(0, e.m_20206_() / 2, 0));
                    // Entities within half a block of the centre are not pulled, which keeps them
                    // from jittering across it.
                    if (toward.m_82556_() > 0.25) {
                        // Current velocity is damped to 60% before the pull is added; the pull
                        // strength is capped at three blocks' worth, so farther entities are not
                        // flung harder.
                        e.m_20256_(e.m_20184_().m_82490_(0.6)
                                .m_82549_(toward.m_82541_().m_82490_(pull * Math.min(3.0, toward.m_82553_()))));
                        e.f_19864_ = true;
                    }
                    // Slowness lasts 15 ticks, longer than the 5-tick gap between pulses, so it
                    // does not lapse while the well holds.
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 15, 1, false, false, true));
                }
            });
        }
        level.m_6263_(null, centre.f_82479_, centre.f_82480_, centre.f_82481_, SoundEvents.f_12375_,
                SoundSource.PLAYERS, 1.2F, 0.7F);
    }

    /**
     * COSMIC BURN
     *
     * <p>Nothing to aim at: a blast centred on the caster hurts everything around them, worst close in.
     */
    public static void burn(ServerLevel level, LivingEntity caster, AbstractSpell spell, float power) {
        Vec3 centre = caster.m_20182_().m_82520_(0, caster.m_20206_() / 2, 0);
        WeatherPayloads.effect(level, "impact", caster.m_20182_(), 64);
        level.m_6263_(null, centre.f_82479_, centre.f_82480_, centre.f_82481_, Content.METEOR_IMPACT.get(),
                SoundSource.PLAYERS, 1.5F, 1.3F);
        level.m_8767_(ParticleTypes.f_123747_, centre.f_82479_, centre.f_82480_, centre.f_82481_, 1, 0, 0, 0, 0);
        // Three widening rings of particles around the caster.
        for (int ring = 1; ring <= 3; ring++) {
            int r = ring * 2;
            for (int i = 0; i < 28; i++) {
                double a = (Math.PI * 2 * i) / 28;
                level.m_8767_(ParticleTypes.f_123810_, centre.f_82479_ + Math.cos(a) * r, centre.f_82480_,
                        centre.f_82481_ + Math.sin(a) * r, 1, 0, 0.05, 0, 0.12);
            }
        }
        for (LivingEntity e : around(level, caster, centre, 6.0)) {
            // The distance is from the caster's feet, while the selection radius is from their
            // middle height, so an entity at the edge can give d a little over 6.
            double d = e.m_20182_().m_82554_(caster.m_20182_());
            // Twice the power, falling to 50% at 6 blocks: power 10 gives 20 at the centre and 10
            // at the edge. The info line shows the doubled value.
            hurt(caster, spell, e, (float) (power * 2.0f * (1.0 - 0.5 * d / 6.0)), centre, 1.4);
        }
    }
}
