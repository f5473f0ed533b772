package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class Screen {
    /** width, height */
    public int f_96543_, f_96544_;

    /** init: sized to the window */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }
}
