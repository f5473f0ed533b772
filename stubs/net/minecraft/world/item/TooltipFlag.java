package net.minecraft.world.item;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
