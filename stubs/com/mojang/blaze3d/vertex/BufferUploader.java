package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls. */
public class BufferUploader {
    /** drawWithShader: draws nothing */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
