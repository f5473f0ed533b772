package dev.zendera.tempestalmanac.compat.iron.spell;

import com.google.common.collect.Iterables;

import dev.zendera.tempestalmanac.Content;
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
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * COSMIC BURN
 *
 * <p>Nothing to aim at: a blast centred on the caster hurts everything around them, worst close in.
 * Players outside creative need a meteorite fragment, one of which is used up per cast.
 */
public class CosmicBurnSpell extends AstralSpell {
    public CosmicBurnSpell() {
        // A long cast with a 60-second cooldown, up to level 5.
        super("cosmic_burn", SpellRarity.EPIC, 5, 60.0, CastType.LONG);
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 3;
        this.castTime = 40;
        this.baseManaCost = 120;
    }

    /** Players need a fragment unless they can build instantly; other casters never do. */
    private static boolean needsFragment(LivingEntity caster) {
        // Only players are ever checked; mobs casting the spell need no fragment.
        return caster instanceof Player player && !player.m_150110_().f_35937_;
    }

    private static boolean hasFragment(Player player) {
        return player.m_150109_().m_216874_(s -> s.m_150930_(Content.METEORITE_FRAGMENT.get()));
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData playerMagicData) {
        // The cast is refused here, before any mana is spent, with a hint in the action bar when a
        // player who needs a fragment has none.
        if (needsFragment(caster) && !hasFragment((Player) caster)) {
            ((Player) caster).m_5661_(
                    Component.m_237115_("spell.tempest_almanac.cosmic_burn.needs_fragment"), true);
            return false;
        }
        return super.checkPreCastConditions(level, spellLevel, caster, playerMagicData);
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage",
                        Utils.stringTruncation(getSpellPower(spellLevel, caster) * 2.0f, 1)),
                Component.m_237115_("spell.tempest_almanac.cosmic_burn.cost"));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel server) {
            if (needsFragment(caster)) {
                // The whole inventory is searched, as the pre-cast check does, and one fragment is
                // taken from the first stack found.
                Inventory inventory = ((Player) caster).m_150109_();
                for (ItemStack stack : Iterables.concat(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
                    if (stack.m_150930_(Content.METEORITE_FRAGMENT.get())) {
                        stack.m_41774_(1);
                        break;
                    }
                }
            }
            // The blast still happens if no fragment was found to use up.
            AstralStrikes.burn(server, caster, this, getSpellPower(spellLevel, caster));
        }
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
