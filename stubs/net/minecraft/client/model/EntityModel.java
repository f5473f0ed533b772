package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public abstract class EntityModel<T extends Entity> {
    /** renderToBuffer */
    public abstract void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay,
                                 float r, float g, float b, float a);
}
