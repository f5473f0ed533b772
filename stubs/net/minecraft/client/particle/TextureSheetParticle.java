package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public abstract class TextureSheetParticle extends Particle {
    /** sprite */
    protected TextureAtlasSprite f_108321_;
    /** quadSize */
    protected float f_107663_ = 0.1f * (f_107223_.m_188501_() * 0.5f + 0.5f) * 2f;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    /** pickSprite */
    public void m_108335_(SpriteSet sprites) {
        f_108321_ = sprites.m_213979_(f_107223_);
    }
}
