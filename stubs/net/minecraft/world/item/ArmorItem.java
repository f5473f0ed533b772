package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // Sets only the stack limit of one; Minecraft also gives the item its material's
        // durability for the type.
        super(properties.damageable());
        this.material = material;
        this.type = type;
        // one modifier id per armour type, so pieces in different slots add up
        UUID id = modifierId("armor " + type.name);
        var builder = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier",
                material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness",
                material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) builder.put(Attributes.f_22278_, new AttributeModifier(id,
                "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        modifiers = builder.build();
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() {
        return material;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return type.slot;
    }

    /** getType */
    public Type m_266204_() {
        return type;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.slot ? modifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        final EquipmentSlot slot;
        final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getName */
        public String m_266355_() {
            return name;
        }
    }
}
