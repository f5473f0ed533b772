package team.lodestar.lodestone.systems.particle.data.spin;

import net.minecraft.util.Mth;

import team.lodestar.lodestone.systems.easing.Easing;

/** Stand-in for the Lodestone library mod, written from the mod's calls: spin per tick (radians) going from one value to another. */
public class SpinParticleData {
    private final float spin, endSpin;
    private Easing easing = Easing.LINEAR;

    private SpinParticleData(float spin, float endSpin) {
        this.spin = spin;
        this.endSpin = endSpin;
    }

    public static SpinParticleData create(float spin, float endSpin) {
        return new SpinParticleData(spin, endSpin);
    }

    public SpinParticleData setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }

    public SpinParticleData build() {
        return this;
    }

    public float get(float progress) {
        return Mth.m_14179_(easing.ease(progress), spin, endSpin);
    }
}
