package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public enum Rarity {
    /**
     * Lacks COMMON and EPIC, which the game also has.
     */
    UNCOMMON, RARE
}
