package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.ModLoadingContext;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls.
 * Adds overlays, named in the active mod's namespace, to an ordered list. */
public class RegisterGuiOverlaysEvent extends net.minecraftforge.eventbus.api.Event {
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final List<ResourceLocation> order;

    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, List<ResourceLocation> order) {
        this.overlays = overlays;
        this.order = order;
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        add(order.size(), id, overlay);
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        add(order.indexOf(other) + 1, id, overlay);
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        add(order.indexOf(other), id, overlay);
    }

    private void add(int at, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().activeModId, id);
        // A duplicate id throws IllegalStateException here, where Forge's check throws
        // IllegalArgumentException.
        if (overlays.putIfAbsent(key, overlay) != null) throw new IllegalStateException("Overlay already registered: " + key);
        order.add(at, key);
    }
}
