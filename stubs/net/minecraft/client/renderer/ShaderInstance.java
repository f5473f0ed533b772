package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A shader; it runs nothing. */
public class ShaderInstance {
}
