package dev.zendera.tempestalmanac;

import java.util.SplittableRandom;

/**
 * The ley lines of a world: two families (0 and 1) of parallel straight lines, each family with
 * its own direction and offset drawn from the ley seed. The same seed gives the same lines on the
 * server and the client.
 */
public final class LeyLines {
    /** Distance in blocks between two neighbouring lines of one family. */
    static final double SPACING = 256.0;

    /** Per family: unit direction along the lines {dx, dz}. */
    private final double[][] along = new double[2][];
    /** Per family: offset of the line through the origin band, along the normal. */
    private final double[] offset = new double[2];

    private LeyLines(long seed) {
        SplittableRandom random = new SplittableRandom(seed);
        // In [0, π): a line has no heading, so half a turn gives every direction.
        double angle = random.nextDouble() * Math.PI;
        for (int f = 0; f < 2; f++) {
            // The second family crosses the first at 45° to 135°, so the two never run parallel.
            double a = f == 0 ? angle : angle + Math.PI / 4 + random.nextDouble() * Math.PI / 2;
            along[f] = new double[] {Math.cos(a), Math.sin(a)};
            // Each family's offset is in [0, 256), one spacing.
            offset[f] = random.nextDouble() * SPACING;
        }
    }

    public static LeyLines of(long seed) {
        return new LeyLines(seed);
    }

    /** Signed distance from the point to the nearest line of the family, along its normal. */
    private double signed(int family, double x, double z) {
        // The normal is the direction turned by 90°: {-dz, dx}.
        double n = -along[family][1] * x + along[family][0] * z - offset[family];
        // Folds onto the nearest line, giving [-128, 128]. E.g. n = 300 gives 44; n = 400 rounds
        // 1.5625 to 2 and gives -112.
        return n - Math.round(n / SPACING) * SPACING;
    }

    /** The nearest point {x, z} on a line of the family. */
    public double[] nearest(int family, double x, double z) {
        double d = signed(family, x, z);
        // Steps back by d along the normal {-dz, dx}: x - (-dz)·d and z - dx·d.
        return new double[] {x + along[family][1] * d, z - along[family][0] * d};
    }

    /** The family's unit direction {dx, dz}. */
    public double[] along(int family) {
        // A copy, so callers cannot turn the lines.
        return along[family].clone();
    }

    /** Distance to the nearest line of either family. */
    public double distance(double x, double z) {
        // Either family counts: a point near a line of family 0 or 1 is near a line.
        return Math.min(Math.abs(signed(0, x, z)), Math.abs(signed(1, x, z)));
    }
}
