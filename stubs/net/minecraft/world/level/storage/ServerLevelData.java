package net.minecraft.world.level.storage;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the vanilla weather flags and timers. */
public interface ServerLevelData {
    boolean m_6533_();

    boolean m_6534_();

    int m_6531_();

    int m_6537_();

    int m_6558_();
}
