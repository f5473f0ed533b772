package net.minecraft.world.level.material;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the fluid the camera is in (this host has none). */
public enum FogType {
    NONE
}
