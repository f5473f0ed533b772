package net.minecraft.world.level;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public enum LightLayer {
    SKY, BLOCK
}
