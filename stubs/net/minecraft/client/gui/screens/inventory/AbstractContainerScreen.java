package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A centred panel of imageWidth x imageHeight. */
public abstract class AbstractContainerScreen extends Screen {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public int getXSize() {
        return f_97726_;
    }
}
