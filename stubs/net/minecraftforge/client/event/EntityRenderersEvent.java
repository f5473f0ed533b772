package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event {
    /** Layers may be added to the living renderers: by entity type, and the player ones by skin name. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers;
        private final Map<String, LivingEntityRenderer<?, ?>> skins;
        private final EntityModelSet models;

        public AddLayers(Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers,
                         Map<String, LivingEntityRenderer<?, ?>> skins, EntityModelSet models) {
            this.renderers = renderers;
            this.skins = skins;
            this.models = models;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public LivingEntityRenderer<?, ?> getSkin(String skin) {
            return skins.get(skin);
        }

        public LivingEntityRenderer<?, ?> getRenderer(EntityType<?> type) {
            return renderers.get(type);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                       BlockEntityRendererProvider<T> provider) {
            BlockEntityRenderers.m_173590_(type, provider);
        }
    }
}
