package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls.
 * Drops the vertices it is given. */
public class BufferBuilder implements VertexConsumer {
    private boolean building;

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        // Vertices are dropped, where Minecraft writes them into the buffer.
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    /** end */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer();
    }

    /** A finished mesh (its vertices are not kept). */
    public static final class RenderedBuffer {
    }
}
