package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. A render type by name and texture. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** eyes: emissive, drawn full-bright */
    public static RenderType m_110488_(ResourceLocation texture) {
        // A new object each call; Minecraft caches one per texture.
        return new RenderType("eyes", texture);
    }

    /** beaconBeam */
    public static RenderType m_110460_(ResourceLocation texture, boolean translucent) {
        return new RenderType(translucent ? "beacon_beam_translucent" : "beacon_beam", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
