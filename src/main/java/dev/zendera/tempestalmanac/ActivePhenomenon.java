/*
 * Holds one running phenomenon with its start, optional end and fade length. From a game time it
 * tells whether the phenomenon is open-ended, in its final fade, finished, and how strong it is.
 * CODEC stores the phenomenon as its id string.
 */
package dev.zendera.tempestalmanac;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

/**
 * The phenomenon in progress. {@code end} may be {@code -1}: open-ended, until it is ended.
 * {@code fade} is the length of the fade in and out, in game ticks.
 */
public record ActivePhenomenon(Phenomenon type, long start, long end, int fade) {

    public static final Codec<Phenomenon> TYPE_CODEC = Codec.STRING.comapFlatMap(id -> {
        Phenomenon p = Phenomenon.byId(id);
        // An id with no matching Phenomenon fails decoding instead of yielding null.
        return p == null ? DataResult.error(() -> "unknown phenomenon " + id) : DataResult.success(p);
    }, Phenomenon::id);

    public static final Codec<ActivePhenomenon> CODEC = RecordCodecBuilder.create(i -> i.group(
            TYPE_CODEC.fieldOf("type").forGetter(ActivePhenomenon::type),
            Codec.LONG.fieldOf("start").forGetter(ActivePhenomenon::start),
            Codec.LONG.optionalFieldOf("end", -1L).forGetter(ActivePhenomenon::end),
            Codec.INT.optionalFieldOf("fade", 600).forGetter(ActivePhenomenon::fade)
    ).apply(i, ActivePhenomenon::new));

    public boolean open() {
        return end < 0;
    }

    public boolean closing(long time) {
        return end >= 0 && end - time <= fade;
    }

    public boolean over(long time) {
        return end >= 0 && time >= end;
    }

    public float intensity(long time) {
        return intensity(time, start, end, fade);
    }

    /** The same phenomenon, fading out from its current intensity. */
    public ActivePhenomenon endingAt(long time) {
        // The new end is when the fall from the current strength completes. At intensity 0.5 with
        // fade 600, the target is time + 300, where the fall ratio is again 0.5, so strength drops
        // without a jump. An earlier existing end wins.
        long target = time + Math.round(fade * intensity(time));
        return new ActivePhenomenon(type, start, end >= 0 ? Math.min(end, target) : target, fade);
    }

    public static float intensity(long time, long start, long end, int fade) {
        // A fade below 1 counts as 1, so the division is never by zero. The smaller of the rise
        // and fall ratios, passed with bounds 0 and 1, is the intensity.
        float f = Math.max(1, fade);
        float rise = (time - start) / f;
        float fall = end < 0 ? 1.0f : (end - time) / f;
        return Mth.m_14036_(Math.min(rise, fall), 0.0f, 1.0f);
    }
}
