package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in for Minecraft 1.20.1: the vanilla armour materials the stand-in items use. */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[] {1, 3, 2, 1}, 15, 0f);

    // per type, in the order of ArmorItem.Type
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};
    private final String name;
    private final int durability;
    private final int[] defense;
    private final int enchantment;
    private final float toughness;

    ArmorMaterials(String name, int durability, int[] defense, int enchantment, float toughness) {
        this.name = name;
        this.durability = durability;
        this.defense = defense;
        this.enchantment = enchantment;
        this.toughness = toughness;
    }

    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[type.ordinal()] * durability;
    }

    public int m_7366_(ArmorItem.Type type) {
        return defense[type.ordinal()];
    }

    public int m_6646_() {
        return enchantment;
    }

    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    public Ingredient m_6230_() {
        // An ingredient of no items, so nothing repairs this material here; Minecraft repairs
        // leather armour with leather.
        return Ingredient.m_43929_();
    }

    public String m_6082_() {
        return name;
    }

    public float m_6651_() {
        return toughness;
    }

    public float m_6649_() {
        return 0f;
    }
}
