/*
 * Instant spell that, on a server level, passes the caster and spell power to AstralStrikes.well,
 * which pulls nearby entities towards the aimed point in repeated pulses; the parent onCast runs
 * afterwards either way.
 */
package dev.zendera.tempestalmanac.compat.iron.spell;

import dev.zendera.tempestalmanac.compat.iron.AstralStrikes;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * GRAVITY WELL
 *
 * <p>Control that isn't damage: things are pulled in and held in a slowed cluster. The pull grows
 * with the caster's spell power.
 */
public class GravityWellSpell extends AstralSpell {
    /**
     * Spell power sets the pull as 0.12 plus a hundredth of the power, so a power of 4 gives 0.16
     * per pulse, multiplied by the distance to the centre up to three blocks.
     */
    public GravityWellSpell() {
        super("gravity_well", SpellRarity.RARE, 5, 30.0, CastType.INSTANT);
        this.manaCostPerLevel = 8;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 1;
        this.castTime = 0;
        this.baseManaCost = 50;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            AstralStrikes.well(server, caster, getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
