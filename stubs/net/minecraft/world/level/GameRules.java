package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft 1.20.1: the boolean game rules the mod reads (true by default). */
public class GameRules {
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle");
    public static final Key<BooleanValue> f_46150_ = new Key<>("doWeatherCycle");

    private final Map<String, BooleanValue> rules = new HashMap<>();

    public record Key<T>(String id) {
    }

    public static class BooleanValue {
        private boolean value = true;

        public boolean m_46223_() {
            return value;
        }

    }

    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key.id(), k -> new BooleanValue());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }
}
