package dev.zendera.tempestalmanac;

/**
 * The pylon field model, pure math.
 *
 * <p>A pylon's field strength is its line-distance factor times a soft edge factor (linear
 * falloff over the outer quarter of the field radius). Conduits linked to a pylon project a
 * fraction of that strength with their own field radius. The tunable values are passed in
 * through {@link Params}.
 */
public final class PylonField {
    /** Hard ceiling after the surge boost. */
    public static final double CAP = 1.25;
    /** Conduits project this fraction of their pylon's strength. */
    public static final double CONDUIT_SHARE = 0.75;
    /** Line-distance band over which the factor runs from 1.0 (near) to 0.5 (far). */
    public static final double LINE_NEAR = 4.0;
    public static final double LINE_FAR = 16.0;
    public static final double FAR_BASE = 0.5;
    /** The outer fraction of a field radius where the soft edge ramps. */
    public static final double EDGE_SHARE = 0.25;

    private PylonField() {
    }

    /** The tunable values of the field model. */
    public record Params(double pylonRadius, double conduitRadius,
                         int maxConduits, double linkRange, double surgeBoost) {

        public static final Params DEFAULT =
                new Params(24.0, 16.0, 4, 20.0, CAP);

        public static Params fromConfig() {
            return new Params(
                    WeatherConfig.get(WeatherConfig.PYLON_RADIUS),
                    WeatherConfig.get(WeatherConfig.CONDUIT_RADIUS),
                    WeatherConfig.get(WeatherConfig.MAX_CONDUITS),
                    WeatherConfig.get(WeatherConfig.CONDUIT_LINK_RANGE),
                    WeatherConfig.get(WeatherConfig.PYLON_SURGE_BOOST));
        }
    }

    /**
     * The distance factor: 1.0 up to {@link #LINE_NEAR}, falling linearly to
     * {@link #FAR_BASE} at {@link #LINE_FAR}, and not below that.
     */
    public static double lineFactor(double lineDistance) {
        double t = (lineDistance - LINE_NEAR) / (LINE_FAR - LINE_NEAR);
        // Clamped both ways. At distance 10, t = 0.5 and the factor is 1 - 0.5 * 0.5 = 0.75; at 4
        // or less it is 1.0, at 16 or more 0.5.
        return Math.max(FAR_BASE, Math.min(1.0, 1.0 - (1.0 - FAR_BASE) * t));
    }

    /** A conduit's base strength from its pylon's base. */
    public static double conduitBase(double pylonBase) {
        return pylonBase * CONDUIT_SHARE;
    }

    /** The soft edge: 1.0 inside, ramping linearly to 0 at the field radius. */
    public static double edge(double distance, double radius) {
        // A non-positive radius yields 0 here, which also avoids dividing by a zero ramp below.
        if (radius <= 0.0 || distance >= radius) {
            return 0.0;
        }
        double ramp = radius * EDGE_SHARE;
        // With radius 24 the ramp is 6: distance 21 gives 3 / 6 = 0.5, distance 18 or less gives
        // 1.0.
        return Math.min(1.0, (radius - distance) / ramp);
    }

    /**
     * A source's strength at a point: base times edge, boosted during a surge,
     * hard-capped at {@link #CAP}.
     */
    public static double strength(double base, double distance, double radius,
                                  boolean surge, double surgeBoost) {
        double s = base * edge(distance, radius);
        if (surge) {
            s *= surgeBoost;
        }
        // The cap also covers bases above 1 and boost values from config.
        return Math.min(CAP, s);
    }
}
