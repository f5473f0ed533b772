package net.minecraft.client.resources.sounds;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface TickableSoundInstance extends SoundInstance {
    /** isStopped */
    boolean m_7801_();

    /** tick */
    void m_7788_();
}
