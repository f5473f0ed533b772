package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. */
public class ViewportEvent extends net.minecraftforge.eventbus.api.Event {
    private final Camera camera;
    private final double partialTick;

    public ViewportEvent(Camera camera, double partialTick) {
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    public double getPartialTick() {
        return partialTick;
    }

    /** Fog distances; cancel it for the changed values to be used. */
    public static class RenderFog extends ViewportEvent {
        private final FogRenderer.FogMode mode;
        /**
         * Forge's fog event also holds a fog shape with its setter and offers scale methods for
         * both distances; none exist here.
         */
        private float farPlaneDistance, nearPlaneDistance;

        public RenderFog(FogRenderer.FogMode mode, Camera camera, float partialTick, float near, float far) {
            super(camera, partialTick);
            this.mode = mode;
            this.nearPlaneDistance = near;
            this.farPlaneDistance = far;
        }

        public FogRenderer.FogMode getMode() {
            return mode;
        }

        public float getFarPlaneDistance() {
            return farPlaneDistance;
        }

        public void setFarPlaneDistance(float distance) {
            farPlaneDistance = distance;
        }

        public float getNearPlaneDistance() {
            return nearPlaneDistance;
        }

        public void setNearPlaneDistance(float distance) {
            nearPlaneDistance = distance;
        }
    }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(Camera camera, float partialTick, float red, float green, float blue) {
            super(camera, partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public float getGreen() {
            return green;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public float getBlue() {
            return blue;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }
}
