package team.lodestar.lodestone.systems.easing;

import java.util.function.DoubleUnaryOperator;

/** Stand-in for the Lodestone library mod, written from the mod's calls: easing curves over progress 0..1. */
public class Easing {
    public static final Easing LINEAR = new Easing(t -> t);
    public static final Easing SINE_IN = new Easing(t -> 1 - Math.cos(t * Math.PI / 2));
    public static final Easing SINE_OUT = new Easing(t -> Math.sin(t * Math.PI / 2));
    public static final Easing SINE_IN_OUT = new Easing(t -> (1 - Math.cos(t * Math.PI)) / 2);
    public static final Easing QUAD_OUT = new Easing(t -> 1 - (1 - t) * (1 - t));
    public static final Easing QUARTIC_IN = new Easing(t -> t * t * t * t);
    public static final Easing QUARTIC_OUT = new Easing(t -> 1 - Math.pow(1 - t, 4));
    public static final Easing EXPO_OUT = new Easing(t -> t >= 1 ? 1 : 1 - Math.pow(2, -10 * t));

    private final DoubleUnaryOperator curve;

    private Easing(DoubleUnaryOperator curve) {
        this.curve = curve;
    }

    /** The eased progress for progress t, clamped to 0..1. */
    public float ease(float t) {
        return (float) curve.applyAsDouble(Math.max(0, Math.min(1, t)));
    }
}
