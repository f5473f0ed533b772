package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A texture; nothing is drawn, so nothing reads its settings. */
public class AbstractTexture {
    /** setFilter: blur and mipmap matter only when drawing */
    public void m_117960_(boolean blur, boolean mipmap) {
    }
}
