package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Effects by the dimension type's effects location. */
public abstract class DimensionSpecialEffects {
    /** EFFECTS, filled by RegisterDimensionSpecialEffectsEvent */
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    /** Forge: tints one lightmap cell; the base leaves it as it is. */
    public void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken, float blockLightRedFlicker,
                                     float skyLight, int pixelX, int pixelY, Vector3f colors) {
    }

    public static class OverworldEffects extends DimensionSpecialEffects {
    }
}
