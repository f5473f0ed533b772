package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A texture that only keeps its filter settings. */
public class AbstractTexture {
    protected boolean blur;
    protected boolean mipmap;

    /** setFilter */
    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
