package net.minecraft.client.renderer.entity;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface RenderLayerParent<T extends net.minecraft.world.entity.Entity, M extends net.minecraft.client.model.EntityModel<T>> {
    /** getModel */
    M m_7200_();
}
