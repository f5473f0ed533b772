package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. The client: one instance, made by the host. */
public class Minecraft {
    private static Minecraft instance;

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** gui */
    public final ForgeGui f_91065_ = new ForgeGui();
    /** gameDirectory */
    public final File f_91069_;
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();

    public Minecraft(File gameDirectory, Window window) {
        this.f_91069_ = gameDirectory;
        this.window = window;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** isPaused: a pausing screen is open */
    public boolean m_91104_() {
        // Vanilla also requires a single-player world not opened to LAN.
        return f_91080_ != null && f_91080_.m_7043_();
    }

    /** setLevel */
    public void m_91156_(ClientLevel level) {
        f_91073_ = level;
        f_91061_.m_107342_(level);
    }

    /** setScreen: sized to the window's GUI size */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** tick: particles and sounds (the tick events are the host's) */
    public void m_91398_() {
        f_91061_.m_107388_();
        soundManager.m_120389_(m_91104_());
    }
}
