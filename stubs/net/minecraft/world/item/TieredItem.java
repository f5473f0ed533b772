package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class TieredItem extends Item {
    private final Tier tier;
    /** The main-hand attack modifiers, set by swords and digging tools. */
    Multimap<Attribute, AttributeModifier> mainHand = ImmutableMultimap.of();

    public TieredItem(Tier tier, Properties properties) {
        // Sets only the stack limit of one; Minecraft also gives the item the tier's uses as
        // durability.
        super(properties.damageable());
        this.tier = tier;
    }

    /** getTier */
    public Tier m_43314_() {
        return tier;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHand : super.m_7167_(slot);
    }

    void attack(float damage, float speed) {
        mainHand = ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier",
                        damage + tier.m_6631_(), AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", speed,
                        AttributeModifier.Operation.ADDITION));
    }
}
