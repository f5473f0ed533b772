package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. One sprite of an atlas; nothing is drawn from it. */
public class TextureAtlasSprite {
}
