package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: 36 main slots (0-8 the hotbar), 4 armour, 1 offhand. */
public class Inventory {
    /** items */
    public final List<ItemStack> f_35974_ = slots(36);
    /** armor: feet, legs, chest, head */
    public final List<ItemStack> f_35975_ = slots(4);
    /** offhand */
    public final List<ItemStack> f_35976_ = slots(1);
    /** selected hotbar slot */
    public int f_35977_;

    private static List<ItemStack> slots(int n) {
        ItemStack[] all = new ItemStack[n];
        Arrays.fill(all, ItemStack.f_41583_);
        return Arrays.asList(all);
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** contains(stack): the same item with the same tag in any slot. */
    public boolean m_36063_(ItemStack stack) {
        return m_216874_(s -> !s.m_41619_() && ItemStack.m_150942_(s, stack));
    }

    /** contains(predicate): any slot of the three compartments. */
    public boolean m_216874_(Predicate<ItemStack> test) {
        for (List<ItemStack> part : List.of(f_35974_, f_35975_, f_35976_))
            for (ItemStack s : part) if (test.test(s)) return true;
        return false;
    }
}
