package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for the Iron's Spells 'n Spellbooks mod: a scroll; using it casts its spell (no mana, no cooldown) and uses it up outside creative. */
public class Scroll extends Item {
    public Scroll(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        var spells = ISpellContainer.get(stack).getActiveSpells();
        if (level.f_46443_ || spells.isEmpty()) return super.m_7203_(level, player, hand);
        SpellData data = spells.get(0);
        if (!data.spell().attemptInitiateCast(level, data.level(), player, CastSource.SCROLL)) return super.m_7203_(level, player, hand);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
