package net.minecraft.world.level;

/** Stand-in for Minecraft 1.20.1: the boolean game rules the mod reads; nothing here sets a rule, so each keeps its default, true. */
public class GameRules {
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle");
    public static final Key<BooleanValue> f_46150_ = new Key<>("doWeatherCycle");

    public record Key<T>(String id) {
    }

    public static class BooleanValue {
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return true;
    }
}
