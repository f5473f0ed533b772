package net.minecraftforge.api.distmarker;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
