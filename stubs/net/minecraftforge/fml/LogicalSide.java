package net.minecraftforge.fml;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public enum LogicalSide {
    CLIENT, SERVER
}
