package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a set of accepted items. */
public class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    /** of(items) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    @Override
    public boolean test(ItemStack stack) {
        // With no items this never matches; Minecraft's empty ingredient matches empty stacks.
        return Arrays.stream(items).anyMatch(i -> stack.m_150930_(i.m_41720_()));
    }
}
