package net.minecraft.world.entity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: hand and armour slots with their index. */
public enum EquipmentSlot {
    MAINHAND(false, 0), OFFHAND(false, 1), FEET(true, 0), LEGS(true, 1), CHEST(true, 2), HEAD(true, 3);

    final boolean armor;
    final int index;

    EquipmentSlot(boolean armor, int index) {
        this.armor = armor;
        this.index = index;
    }
}
