package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft 1.20.1's render system (draws nothing), written from the mod's calls.
 * A window of a fixed size. */
public final class Window {
    private final int width, height, guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        // Rounds down, where Minecraft rounds a partial scaled pixel up.
        return width / guiScale;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return height / guiScale;
    }
}
