package io.redspace.ironsspellbooks.item.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

/** Stand-in for the Iron's Spells 'n Spellbooks mod, written from the mod's calls: a staff, a weapon whose main-hand modifiers include its extra attributes. */
public class StaffItem extends Item {
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public StaffItem(Item.Properties properties, double attackDamage, double attackSpeed,
            Map<Attribute, AttributeModifier> additionalAttributes) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The same modifier ids as the vanilla weapons', so the one in hand replaces the other.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier",
                attackDamage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier",
                attackSpeed, AttributeModifier.Operation.ADDITION));
        additionalAttributes.forEach(builder::put);
        modifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
