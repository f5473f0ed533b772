/*
 * Supplies pendant lookups from Curios. register() adds one instance to the Pendants sources.
 * worn() then scans every equipped curio slot of the player and keeps the stacks that match
 * Pendants.PENDANT. A player without a curios inventory yields an empty list.
 */
package dev.zendera.tempestalmanac.compat;

import dev.zendera.tempestalmanac.Pendants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * The bridge to Curios: reports the pendants a player wears in curio slots.
 */
public final class CuriosCompat implements Pendants.Source {
    private CuriosCompat() {
    }

    /**
     * Installs this class as a pendant source.
     */
    public static void register() {
        Pendants.addSource(new CuriosCompat());
    }

    @Override
    public List<ItemStack> worn(ServerPlayer player) {
        // When the player has no curios inventory, orElse returns an immutable empty list.
        // Otherwise a new mutable list is built, which may itself be empty if no slot holds a
        // pendant.
        return CuriosApi.getCuriosInventory(player).map((ICuriosItemHandler inventory) -> {
            List<ItemStack> stacks = new ArrayList<>();
            IItemHandlerModifiable equipped = inventory.getEquippedCurios();
            for (int i = 0; i < equipped.getSlots(); i++) {
                ItemStack stack = equipped.getStackInSlot(i);
                if (stack.m_150930_(Pendants.PENDANT.get())) {
                    stacks.add(stack);
                }
            }
            return stacks;
        }).orElse(List.of());
    }
}
