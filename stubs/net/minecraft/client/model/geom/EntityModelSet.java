package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls.
 * Every layer baked here is a humanoid one (armour layers). */
public class EntityModelSet {
    private static final List<String> HUMANOID =
            List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg");

    /** bakeLayer */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        for (String name : HUMANOID) parts.put(name, new ModelPart(Map.of()));
        return new ModelPart(parts);
    }
}
