package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

/** Stand-in for the Iron's Spells 'n Spellbooks mod: damage dealt by a spell, of its school's damage type. */
public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;

    public SpellDamageSource(Holder<DamageType> type, Entity caster, AbstractSpell spell) {
        super(type, caster, caster);
        this.spell = spell;
    }

    public AbstractSpell spell() {
        return spell;
    }
}
