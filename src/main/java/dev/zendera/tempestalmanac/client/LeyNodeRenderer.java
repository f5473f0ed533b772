package dev.zendera.tempestalmanac.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.zendera.tempestalmanac.LeyNodeBlockEntity;
import dev.zendera.tempestalmanac.PylonField;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/** A continuous beam of light above every active ley node: violet, brighter
 *  with its strength, and taller for a pylon. */
public final class LeyNodeRenderer implements BlockEntityRenderer<LeyNodeBlockEntity> {

    /** The beam's base colour (violet). */
    private static final float[] VIOLET = {0.63f, 0.44f, 1.00f};

    public LeyNodeRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean m_5932_(LeyNodeBlockEntity node) {
        return true; // the beam is tall: keep it while the node itself is out of view
    }

    /** Beam length, in blocks: 6 to 32 for a pylon, 3 to 16 otherwise, scaled by
     *  strength (full at 1.25). */
    static int height(boolean pylon, float strength) {
        // Strength is divided by 1.25 and capped at 1, so anything from 1.25 up gives the full
        // beam; 0.625 gives half.
        float charge = Math.min(1f, strength / (float) PylonField.CAP);
        // For example a pylon at strength 0.625 is 6 + 26 * 0.5 = 19 blocks, and a plain node is 3
        // + 6.5, which rounds to 10.
        return Math.round((pylon ? 6 : 3) + (pylon ? 26 : 13) * charge);
    }

    @Override
    public int m_142163_() {
        return 160; // view distance, in blocks
    }

    @Override
    public void m_6922_(LeyNodeBlockEntity node, float partialTick, PoseStack pose,
                     MultiBufferSource buffers, int light, int overlay) {
        // No beam without a level, since the game time drives the beam's scroll; very weak nodes
        // draw nothing.
        if (!node.isActive() || node.strength() < 0.01f || node.m_58904_() == null) return;
        boolean pylon = node.isPylon();
        // Brightness runs from 0.55 to 1.0 and caps at strength 1, so it saturates before the
        // height does at 1.25.
        float energy = 0.55f + 0.45f * Math.min(1f, node.strength());
        long gameTime = node.m_58904_().m_46467_();
        // A pylon's beam is wider, both inner and outer, than a plain node's.
        BeaconRenderer.m_112184_(pose, buffers, BeaconRenderer.f_112102_, partialTick,
                1f, gameTime, 1, height(pylon, node.strength()),
                new float[] {VIOLET[0] * energy, VIOLET[1] * energy, VIOLET[2] * energy},
                pylon ? 0.08f : 0.05f, pylon ? 0.13f : 0.09f);
    }
}
