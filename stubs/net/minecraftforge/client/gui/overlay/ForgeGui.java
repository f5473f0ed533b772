package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls.
 * The HUD: its overlays drawn in their registered order. */
public class ForgeGui {
    /** Overlay ids in drawing order, and the overlay of each (vanilla's draw nothing). */
    public final List<ResourceLocation> order = new ArrayList<>();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new HashMap<>();

    public ForgeGui() {
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
            order.add(o.id());
            overlays.put(o.id(), (gui, g, pt, w, h) -> {});
        }
    }

    public void render(GuiGraphics graphics, float partialTick) {
        for (ResourceLocation id : order)
            overlays.get(id).render(this, graphics, partialTick, graphics.m_280182_(), graphics.m_280206_());
    }
}
