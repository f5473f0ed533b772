/*
 * Instant spell that, on a server level only, hands the caster and its computed spell power to
 * AstralStrikes.dash for a forward surge; the parent onCast runs afterwards in either case.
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
 * COMET DASH
 *
 * <p>A forward surge along the caster's look direction, with a short stretch of slow falling.
 * Short cooldown, no windup.
 */
public class CometDashSpell extends AstralSpell {
    /**
     * The dash speed is 1.4 plus a tenth of the spell power, applied along the look vector, so a
     * power of 4 gives a speed of 1.8.
     */
    public CometDashSpell() {
        super("comet_dash", SpellRarity.UNCOMMON, 5, 8.0, CastType.INSTANT);
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 1;
        this.castTime = 0;
        this.baseManaCost = 25;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            AstralStrikes.dash(server, caster, getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
