/*
 * Long-cast spell whose cast, on a server level, schedules a meteor through AstralStrikes.meteor.
 * Trail particles fall over twenty ticks, then an impact damages entities near the aimed point.
 * The tooltip's damage line shows the spell power as the peak value, which the blast reaches only
 * at its centre.
 */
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
 * METEOR STRIKE
 *
 * <p>A long cast, and a blast that is strongest at its centre rather than evenly everywhere: aim
 * better and it hurts more.
 */
public class MeteorStrikeSpell extends AstralSpell {
    public MeteorStrikeSpell() {
        super("meteor_strike", SpellRarity.UNCOMMON, 8, 12.0, CastType.LONG);
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 2;
        this.castTime = 20;
        this.baseManaCost = 40;
    }

    /**
     * Shows the spell power rounded to one decimal. The blast deals full power at the centre and
     * falls linearly to 60% at four blocks, so a power of 8 gives 4.8 at the edge.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(Component.m_237110_("ui.irons_spellbooks.damage",
                Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            AstralStrikes.meteor(server, caster, this, getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
