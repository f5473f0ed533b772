package net.minecraft.world;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public enum InteractionResult {
    SUCCESS, PASS, FAIL
}
