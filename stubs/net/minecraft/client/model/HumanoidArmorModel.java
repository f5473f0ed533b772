package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class HumanoidArmorModel<T extends net.minecraft.world.entity.LivingEntity> extends HumanoidModel<T> {
    public HumanoidArmorModel(ModelPart root) {
        super(root);
    }
}
