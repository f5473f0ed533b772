package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Stand-in for the Curios API mod, written from the mod's calls: each player has a curio inventory of 8 slots, kept per UUID. */
public class CuriosApi {
    /**
     * The slot count is fixed in this stub. In Curios it comes from the slot types registered for
     * the entity.
     */
    private static final int SLOTS = 8;
    private static final Map<UUID, Inventory> INVENTORIES = new HashMap<>();

    /** Players have a curio inventory (the host or a test sets its stacks); other entities none. */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new Inventory()));
    }

    private static final class Inventory implements ICuriosItemHandler, IItemHandlerModifiable {
        private final ItemStack[] stacks = new ItemStack[SLOTS];

        Inventory() {
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public IItemHandlerModifiable getEquippedCurios() {
            return this;
        }

        @Override
        public int getSlots() {
            return SLOTS;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }
}
