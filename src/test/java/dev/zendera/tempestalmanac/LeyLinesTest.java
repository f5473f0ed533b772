/*
 * Checks ley line geometry and persistence. For a fixed seed, the nearest point on each of two
 * line families must lie on its line and agree with distance(). The same seed must reproduce the
 * same lines. A set of ley links must survive a round trip through its NBT codec.
 */
package dev.zendera.tempestalmanac;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LeyLinesTest {
    @Test
    void nearestPointsLieOnTheirLineAndAgreeWithDistance() {
        LeyLines lines = LeyLines.of(42L);
        double x = 1234.5, z = -987.25;
        double closest = Double.MAX_VALUE;
        // Two line families, 0 and 1. along(f) must be a unit vector so that the dot product below
        // measures perpendicularity directly.
        for (int f = 0; f < 2; f++) {
            double[] p = lines.nearest(f, x, z);
            double[] d = lines.along(f);
            assertEquals(1.0, Math.hypot(d[0], d[1]), 1e-9);
            // The way from the point to its nearest point is square to the line.
            assertEquals(0.0, (p[0] - x) * d[0] + (p[1] - z) * d[1], 1e-6);
            // Walking along the line stays on it.
            assertEquals(p[0], lines.nearest(f, p[0] + d[0] * 50, p[1] + d[1] * 50)[0] - d[0] * 50, 1e-6);
            // distance() must equal the smaller of the two families' distances, tracked here for
            // the check after the loop.
            closest = Math.min(closest, Math.hypot(p[0] - x, p[1] - z));
            assertTrue(lines.distance(p[0], p[1]) < 1e-6);
        }
        assertEquals(closest, lines.distance(x, z), 1e-9);
        // The test requires that no point lies farther than half a SPACING from its nearest line.
        assertTrue(closest <= LeyLines.SPACING / 2);
    }

    @Test
    void theSameSeedGivesTheSameLines() {
        assertArrayEquals(LeyLines.of(7L).nearest(1, 10, 20), LeyLines.of(7L).nearest(1, 10, 20));
        // Only one point is compared, so this just shows that a different seed moves the lines
        // there.
        assertNotEquals(LeyLines.of(7L).distance(10, 20), LeyLines.of(8L).distance(10, 20));
    }

    @Test
    void linksRoundTripThroughNbtAndCopyOnWith() {
        // Two links at the same position but in different dimensions, one with an empty name. Both
        // must survive the round trip, and contains must match on dimension and position together.
        LeyLinks links = LeyLinks.EMPTY.with(new LeyLinks.Link(Level.f_46428_, new BlockPos(1, 64, -3), "Steve"))
                .with(new LeyLinks.Link(AetherNight.AETHER, new BlockPos(1, 64, -3), ""));
        Tag tag = LeyLinks.CODEC.encodeStart(NbtOps.f_128958_, links).result().orElseThrow();
        LeyLinks back = LeyLinks.CODEC.parse(NbtOps.f_128958_, tag).result().orElseThrow();
        assertEquals(links, back);
        assertTrue(back.contains(AetherNight.AETHER, new BlockPos(1, 64, -3)));
        assertFalse(back.contains(Level.f_46428_, new BlockPos(1, 65, -3)));
    }
}
