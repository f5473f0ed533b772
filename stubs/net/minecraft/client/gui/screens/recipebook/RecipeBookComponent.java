package net.minecraft.client.gui.screens.recipebook;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class RecipeBookComponent {
    private boolean visible;

    /** isVisible */
    public boolean m_100385_() {
        return visible;
    }
}
