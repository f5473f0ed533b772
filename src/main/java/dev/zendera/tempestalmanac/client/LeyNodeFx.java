package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.LeyNodeBlockEntity;
import dev.zendera.tempestalmanac.client.fx.ClientFx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Client-side only: glows rising off nearby active nodes, motes flowing to the parent, and a hum. */
public final class LeyNodeFx {
    /** The ley violet of the rising glows. */
    private static final int LEY = 0xA070FF;
    /** The brighter tone of the motes flowing toward the parent. */
    private static final int BRIGHT = 0xD9C8FF;
    /**
     * Effects play only within 48 blocks of the player; the comparison uses squared distance.
     */
    private static final double NEAR = 48.0;
    /** How often the hum wells up: every 8 seconds, out of phase per node. */
    private static final int HUM_EVERY = 160;

    private LeyNodeFx() {
    }

    static void tick(LeyNodeBlockEntity node) {
        Level level = node.m_58904_();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (level == null || player == null || !node.isActive()) return;
        BlockPos pos = node.m_58899_();
        if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > NEAR * NEAR) return;

        RandomSource random = level.f_46441_;
        long t = level.m_46467_();
        float s = node.strength();
        boolean pylon = node.isPylon();
        double top = pos.m_123342_() + (pylon ? 0.9 : 0.65);

        // glows rising off the top of the node
        if (t % 4 == 0 && random.m_188501_() < 0.35f + s * 0.4f)
            ClientFx.glow(pos.m_123341_() + 0.5 + random.m_188583_() * 0.12, top + random.m_188500_() * 0.25,
                    pos.m_123343_() + 0.5 + random.m_188583_() * 0.12, LEY, pylon ? 0.3f : 0.2f,
                    24 + random.m_188503_(14), 0.0, 0.03 + s * 0.03, 0.0);

        // Flow toward the parent: motes appear at random points along the line between the nodes.
        BlockPos parent = node.parentPos();
        // A mote appears every fifth tick at a uniform point on the segment, so the line looks
        // evenly dotted.
        if (parent != null && t % 5 == 0) {
            double u = random.m_188500_();
            double x = lerp(pos.m_123341_(), parent.m_123341_(), u) + 0.5;
            double z = lerp(pos.m_123343_(), parent.m_123343_(), u) + 0.5;
            double y = lerp(pos.m_123342_() + 0.7, parent.m_123342_() + 0.8, u);
            ClientFx.twinkle(x, y, z, BRIGHT, 0.12f, 16 + random.m_188503_(10));
        }

        // Offsetting by the packed position gives each pylon a different phase; floorMod keeps
        // this at 0..159 even when the sum is negative.
        if (pylon && Math.floorMod(t + pos.m_121878_(), HUM_EVERY) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    Content.LEY_HUM.get(), SoundSource.BLOCKS,
                    0.12f + s * 0.08f, 0.9f + s * 0.2f, false);
        }
    }

    private static double lerp(double a, double b, double u) {
        return a + (b - a) * u;
    }
}
