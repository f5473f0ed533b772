package team.lodestar.lodestone.systems.particle.data.color;

import net.minecraft.util.Mth;

import team.lodestar.lodestone.systems.easing.Easing;

/** Stand-in for the Lodestone library mod, written from the mod's calls: a colour going from one RGB to another, the coefficient speeding the change. */
public class ColorParticleData {
    private final float[] from, to;
    private float coefficient = 1;
    private Easing easing = Easing.LINEAR;

    private ColorParticleData(float[] from, float[] to) {
        this.from = from;
        this.to = to;
    }

    public static ColorParticleData create(float r1, float g1, float b1, float r2, float g2, float b2) {
        return new ColorParticleData(new float[]{r1, g1, b1}, new float[]{r2, g2, b2});
    }

    public ColorParticleData setCoefficient(float coefficient) {
        this.coefficient = coefficient;
        return this;
    }

    public ColorParticleData setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }

    public ColorParticleData build() {
        return this;
    }

    public float[] get(float progress) {
        float t = easing.ease(progress * coefficient);
        return new float[]{Mth.m_14179_(t, from[0], to[0]), Mth.m_14179_(t, from[1], to[1]), Mth.m_14179_(t, from[2], to[2])};
    }
}
