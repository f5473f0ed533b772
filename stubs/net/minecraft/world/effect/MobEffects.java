/*
 * Effects here have only a name, with no colour, category or attribute modifiers, and are not
 * registered as in vanilla; only regeneration acts.
 */
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the effects the mod names. */
public class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new MobEffect("speed");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = new MobEffect("haste");
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = new MobEffect("strength");
    /** REGENERATION: heals 1 every 50 >> amplifier ticks. */
    public static final MobEffect f_19605_ = new MobEffect("regeneration") {
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int every = 50 >> amplifier;
            return every <= 0 || duration % every == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    };
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    /** DARKNESS */
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
