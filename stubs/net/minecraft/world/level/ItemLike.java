package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
