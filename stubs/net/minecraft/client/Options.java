package net.minecraft.client;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class Options {
    /** hideGui */
    public boolean f_92062_;
}
