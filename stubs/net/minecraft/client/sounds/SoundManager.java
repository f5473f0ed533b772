package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. Plays nothing: keeps the playing instances, ticks the
 * tickable ones until they stop; a one-shot counts as playing for ONE_SHOT_TICKS (there is no audio length). */
public class SoundManager {
    public static final int ONE_SHOT_TICKS = 40;
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    /** play: a silent sound starts only if it may */
    public void m_120367_(SoundInstance sound) {
        if (sound.m_7769_() <= 0f && !sound.m_7784_()) return;
        if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
        playing.put(sound, ONE_SHOT_TICKS);
    }

    /** isActive */
    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** tick */
    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance s : new ArrayList<>(playing.keySet())) {
            if (s instanceof TickableSoundInstance t) {
                t.m_7788_();
                if (t.m_7801_()) playing.remove(s);
            } else if (!s.m_7775_()) {
                int left = playing.get(s) - 1;
                if (left <= 0) playing.remove(s);
                else playing.put(s, left);
            }
        }
    }

    /** The playing instances, in start order. */
    public List<SoundInstance> playing() {
        return new ArrayList<>(playing.keySet());
    }
}
