package io.redspace.ironsspellbooks.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls. */
public class DamageSources {
    /** Hurts the target, less the more it resists the spell's school; true when the damage landed. */
    public static boolean applyDamage(Entity target, float amount, DamageSource source) {
        if (target instanceof LivingEntity living && source instanceof SpellDamageSource spell) {
            amount *= 2 - Math.min(1.75F, spell.spell().getSchoolType().getResistanceFor(living));
        }
        return target.m_6469_(source, amount);
    }
}
