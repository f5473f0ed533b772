package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class FogRenderer {
    public enum FogMode { FOG_SKY, FOG_TERRAIN }
}
