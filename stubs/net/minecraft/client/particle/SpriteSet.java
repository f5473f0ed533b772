package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface SpriteSet {
    /** get: a random sprite of the set */
    TextureAtlasSprite m_213979_(RandomSource random);
}
