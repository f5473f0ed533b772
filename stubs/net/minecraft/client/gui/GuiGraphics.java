package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector4f;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Draws nothing: records each text, fill, blit and
 * item of the frame in {@link #drawn}, at screen positions (through the pose). */
public class GuiGraphics {
    /** One recorded drawing: kind is text, fill, gradient, blit or item. */
    public record Drawn(String kind, String text, int x, int y, int x2, int y2, int colour) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private int tint = 0xFFFFFFFF;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** guiWidth */
    public int m_280182_() {
        return width;
    }

    /** guiHeight */
    public int m_280206_() {
        return height;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    private void record(String kind, String text, float x1, float y1, float x2, float y2, int colour) {
        Vector4f a = pose.m_85850_().m_252922_().transform(new Vector4f(x1, y1, 0f, 1f));
        Vector4f b = pose.m_85850_().m_252922_().transform(new Vector4f(x2, y2, 0f, 1f));
        drawn.add(new Drawn(kind, text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), colour));
    }

    /** setColor: tints what is blitted after */
    public void m_280246_(float r, float g, float b, float a) {
        tint = (int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255);
        RenderSystem.setShaderColor(r, g, b, a);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        record("fill", "", x1, y1, x2, y2, colour);
    }

    /** fillGradient: top colour, the bottom one in the text */
    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {
        record("gradient", String.format("%08X", to), x1, y1, x2, y2, from);
    }

    /** drawString; returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        int w = font.m_92895_(text);
        record("text", text, x, y, x + w, y + 8, colour);
        return x + w + (shadow ? 1 : 0);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.text(), x, y, colour, shadow);
    }

    /** blit */
    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int w, int h,
                          int textureWidth, int textureHeight) {
        record("blit", texture.toString(), x, y, x + w, y + h, tint);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        record("item", String.valueOf(stack), x, y, x + 16, y + 16, 0xFFFFFFFF);
    }
}
