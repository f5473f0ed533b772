package dev.zendera.tempestalmanac.compat.iron.spell;

import dev.zendera.tempestalmanac.compat.iron.AstralStrikes;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * STARFALL
 *
 * <p>Many stars over an area rather than one big blast on a single point: many things hurt, so
 * it reads well against crowds. Higher levels drop more stars.
 */
public class StarfallSpell extends AstralSpell {
    public StarfallSpell() {
        // A long cast of 30 ticks and a 25-second cooldown, up to level 6.
        super("starfall", SpellRarity.RARE, 6, 25.0, CastType.LONG);
        this.manaCostPerLevel = 8;
        this.baseSpellPower = 6;
        this.spellPowerPerLevel = 2;
        this.castTime = 30;
        this.baseManaCost = 60;
    }

    /** Twelve stars at level one, two more per level, capped at 24. */
    public static int stars(int spellLevel) {
        // Level 6 gives 22 stars, so the cap of 24 is only reached at level 7 or above, beyond the
        // spell's max level.
        return Math.min(24, 12 + 2 * (spellLevel - 1));
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(Component.m_237110_("ui.irons_spellbooks.damage",
                Utils.stringTruncation(getSpellPower(spellLevel, caster) * 0.6, 1)
                        + " x " + stars(spellLevel)));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            // The star count is fixed at cast time; the stars land over the next several seconds
            // through the task queue.
            AstralStrikes.starfall(server, caster, this, getSpellPower(spellLevel, caster), stars(spellLevel));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
