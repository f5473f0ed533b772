package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: the spells an item holds, kept in its NBT ("ISB_Spells": spell id -> level). */
public interface ISpellContainer {
    String TAG = "ISB_Spells";

    List<SpellData> getActiveSpells();

    static ISpellContainer createScrollContainer(AbstractSpell spell, int spellLevel, ItemStack stack) {
        List<SpellData> spells = List.of(new SpellData(spell, spellLevel));
        return () -> spells;
    }

    static void set(ItemStack stack, ISpellContainer container) {
        CompoundTag tag = new CompoundTag();
        for (SpellData data : container.getActiveSpells()) tag.m_128405_(data.spell().getSpellId(), data.level());
        stack.m_41784_().m_128365_(TAG, tag);
    }

    /** The stack's spells that are registered; empty when it holds none. */
    static ISpellContainer get(ItemStack stack) {
        List<SpellData> spells = new ArrayList<>();
        CompoundTag root = stack.m_41783_();
        CompoundTag tag = root == null ? new CompoundTag() : root.m_128469_(TAG);
        for (String id : tag.m_128431_()) {
            AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(id));
            if (spell != null) spells.add(new SpellData(spell, tag.m_128451_(id)));
        }
        return () -> spells;
    }
}
