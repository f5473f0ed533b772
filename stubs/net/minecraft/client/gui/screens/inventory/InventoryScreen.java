package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class InventoryScreen extends AbstractContainerScreen {
    private final RecipeBookComponent recipeBook = new RecipeBookComponent();

    /** getRecipeBookComponent */
    public RecipeBookComponent m_5564_() {
        return recipeBook;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // With the book open the panel moves right, as vanilla's updateScreenPosition does.
        if (recipeBook.m_100385_() && f_96543_ >= 379) f_97735_ = 177 + (f_96543_ - f_97726_ - 200) / 2;
    }
}
