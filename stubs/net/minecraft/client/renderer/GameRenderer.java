package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class GameRenderer {
    /**
     * Never null here; Minecraft sets these only when shaders load.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance();
    private final Camera mainCamera = new Camera();

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    /** getPositionTexColorShader */
    public static ShaderInstance m_172820_() {
        return POSITION_TEX_COLOR;
    }
}
