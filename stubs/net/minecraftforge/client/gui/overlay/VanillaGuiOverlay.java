package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls.
 * Vanilla's overlays in drawing order (the stand-in draws nothing for them). */
public enum VanillaGuiOverlay {
    /**
     * Forge also has others, such as AIR_LEVEL.
     */
    VIGNETTE, HELMET, FROSTBITE, PORTAL, HOTBAR, CROSSHAIR, PLAYER_HEALTH, FOOD_LEVEL, EXPERIENCE_BAR, CHAT_PANEL;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));

    public ResourceLocation id() {
        return id;
    }
}
