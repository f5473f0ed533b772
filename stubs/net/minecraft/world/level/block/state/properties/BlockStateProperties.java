package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
}
