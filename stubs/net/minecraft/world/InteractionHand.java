package net.minecraft.world;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
