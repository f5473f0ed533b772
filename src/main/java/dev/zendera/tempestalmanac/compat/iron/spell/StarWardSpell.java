/*
 * Instant spell that, on a server level, gives the caster damage resistance through
 * AstralStrikes.ward, passing the spell level rather than the spell power.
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
 * STAR WARD
 *
 * <p>Damage resistance held for a few seconds, stronger every third level.
 */
public class StarWardSpell extends AstralSpell {
    /**
     * ward uses spellLevel / 3 as the resistance amplifier for 200 ticks. Levels 1–2 give
     * amplifier 0, levels 3–5 give 1, and level 6, the cap, gives 2. The power fields set here
     * don't affect it.
     */
    public StarWardSpell() {
        super("star_ward", SpellRarity.COMMON, 6, 20.0, CastType.INSTANT);
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 1;
        this.castTime = 0;
        this.baseManaCost = 30;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            AstralStrikes.ward(server, caster, spellLevel);
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
