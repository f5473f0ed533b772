package net.minecraft.world.level.material;

/** Stand-in for Minecraft 1.20.1: the fluid in a block; this host's world holds none, so every block has EMPTY. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    /** isEmpty */
    public boolean m_76178_() {
        return this == EMPTY;
    }
}
