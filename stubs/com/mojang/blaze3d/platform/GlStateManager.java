package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls. */
public class GlStateManager {
    public enum DestFactor { ONE, ONE_MINUS_SRC_COLOR }
    public enum SourceFactor { ZERO, ONE }
}
