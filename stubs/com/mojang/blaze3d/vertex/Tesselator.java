package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder m_85915_() {
        return builder;
    }
}
