package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls. */
public class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat();
    /** POSITION_TEX_COLOR */
    public static final VertexFormat f_85819_ = new VertexFormat();
}
