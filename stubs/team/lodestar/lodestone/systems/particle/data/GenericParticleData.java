package team.lodestar.lodestone.systems.particle.data;

import net.minecraft.util.Mth;

import team.lodestar.lodestone.systems.easing.Easing;

/** Stand-in for the Lodestone library mod, written from the mod's calls: a value going start -> middle over the first half of a life and middle -> end over the second. */
public class GenericParticleData {
    private final float start, middle, end;
    private Easing startEasing = Easing.LINEAR, endEasing = Easing.LINEAR;

    private GenericParticleData(float start, float middle, float end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public static GenericParticleData create(float start, float middle, float end) {
        return new GenericParticleData(start, middle, end);
    }

    public GenericParticleData setEasing(Easing startEasing, Easing endEasing) {
        this.startEasing = startEasing;
        this.endEasing = endEasing;
        return this;
    }

    public GenericParticleData build() {
        return this;
    }

    public float get(float progress) {
        return progress < 0.5F
                ? Mth.m_14179_(startEasing.ease(progress * 2), start, middle)
                : Mth.m_14179_(endEasing.ease(progress * 2 - 1), middle, end);
    }
}
