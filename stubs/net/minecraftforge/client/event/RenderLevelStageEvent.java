package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class RenderLevelStageEvent extends net.minecraftforge.eventbus.api.Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static class Stage {
        /**
         * Only this stage exists here; Forge defines more, from the solid-block stages through
         * after_level.
         */
        public static final Stage AFTER_SKY = new Stage("after_sky");
        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
