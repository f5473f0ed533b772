package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public interface IItemHandlerModifiable {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);
}
