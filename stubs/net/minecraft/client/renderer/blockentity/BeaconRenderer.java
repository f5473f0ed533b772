package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls.
 * The beam gives its two end points to the buffer; nothing is drawn. */
public class BeaconRenderer {
    /** BEAM_LOCATION */
    public static final ResourceLocation f_112102_ = new ResourceLocation("textures/entity/beacon_beam.png");

    /** renderBeaconBeam */
    public static void m_112184_(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] colors,
                                 float beamRadius, float glowRadius) {
        Matrix4f m = pose.m_85850_().m_252922_();
        // Minecraft also draws a translucent glow; here the radii, time and texture scale are
        // ignored.
        VertexConsumer beam = buffers.m_6299_(RenderType.m_110460_(texture, false));
        beam.m_252986_(m, 0.5f, yOffset, 0.5f).m_85950_(colors[0], colors[1], colors[2], 1f).m_5752_();
        beam.m_252986_(m, 0.5f, yOffset + height, 0.5f).m_85950_(colors[0], colors[1], colors[2], 1f).m_5752_();
    }
}
