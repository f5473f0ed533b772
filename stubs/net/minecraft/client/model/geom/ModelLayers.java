package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class ModelLayers {
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = layer("player", "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = layer("player", "outer_armor");
    /** PLAYER_SLIM_INNER_ARMOR */
    public static final ModelLayerLocation f_171167_ = layer("player_slim", "inner_armor");
    /** PLAYER_SLIM_OUTER_ARMOR */
    public static final ModelLayerLocation f_171168_ = layer("player_slim", "outer_armor");
    /** ARMOR_STAND_INNER_ARMOR */
    public static final ModelLayerLocation f_171208_ = layer("armor_stand", "inner_armor");
    /** ARMOR_STAND_OUTER_ARMOR */
    public static final ModelLayerLocation f_171261_ = layer("armor_stand", "outer_armor");

    /**
     * Unlike vanilla's, this does not add the layer to the set of all layers or throw on a
     * duplicate.
     */
    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
