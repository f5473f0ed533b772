package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Textures by location, made on first use. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    /** getTexture */
    public AbstractTexture m_118506_(ResourceLocation location) {
        return byPath.computeIfAbsent(location, l -> new AbstractTexture());
    }
}
