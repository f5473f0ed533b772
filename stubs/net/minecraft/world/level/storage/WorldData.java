package net.minecraft.world.level.storage;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface WorldData {
    /** overworldData */
    ServerLevelData m_5996_();
}
