package team.lodestar.lodestone.systems.screenshake;

import net.minecraft.util.Mth;

import team.lodestar.lodestone.systems.easing.Easing;

/** Stand-in for the Lodestone library mod, written from the mod's calls: a shake whose intensity eases from one value to another over its duration. */
public class ScreenshakeInstance {
    private final int duration;
    private int progress;
    private float start, end;
    private Easing easing = Easing.LINEAR;

    public ScreenshakeInstance(int duration) {
        this.duration = duration;
    }

    public ScreenshakeInstance setIntensity(float start, float end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public ScreenshakeInstance setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }

    /** One tick on: the intensity now. */
    public float updateIntensity() {
        progress++;
        return Mth.m_14179_(easing.ease((float) progress / duration), start, end);
    }

    public boolean isDone() {
        return progress >= duration;
    }
}
