package dev.zendera.tempestalmanac;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * Standing close to a ley line during Ley Surge — within a configurable width
 * of the lattice, or within reach of an active pylon. Only meaningful while
 * the phenomenon actually runs: the on-line state clears as soon as the surge
 * fades.
 */
public final class LeySurge {

    private LeySurge() {}

    /** Players currently on a line, so the chime plays on arrival and not every second. */
    private static final Set<UUID> ON_LINE = new HashSet<>();

    /**
     * Empties the arrival set so nobody carries on-line status into a fresh start.
     */
    static void clear() {
        ON_LINE.clear();
    }

    /** Below this surge intensity the phenomenon is too faint to count as running. */
    static final float MIN_INTENSITY = 0.3f;

    /** Blocks around a live pylon that count as "on the line". */
    static final double PYLON_REACH = 6.0;

    static void tick(ServerLevel level, WeatherState state, long time) {
        ActivePhenomenon surge = state.get(Phenomenon.LEY_SURGE);
        // A missing or faint surge wipes the whole set, so when a new surge starts everyone
        // standing on a line hears the arrival chime again.
        if (surge == null || surge.intensity(time) < MIN_INTENSITY) {
            ON_LINE.clear();
            return;
        }
        // Effects and the arrival check run once per second; every clear above this return still
        // runs every tick, so the set empties the same tick the surge drops below strength.
        if (time % 20L != 0L) return;

        LeyLines lines = LeyLines.of(WeatherDirector.leySeed(level));
        double width = WeatherConfig.get(WeatherConfig.LEY_WIDTH);
        int amp = WeatherConfig.get(WeatherConfig.LEY_AMPLIFIER);

        for (ServerPlayer p : level.m_6907_()) {
            boolean onLine = !p.m_5833_() && Shelter.exposed(p)
                    && (lines.distance(p.m_20185_(), p.m_20189_()) <= width || nearPylon(level, p));
            // Spectators, sheltered players and those off the line leave the set, so walking back
            // onto a line chimes again.
            if (!onLine) {
                ON_LINE.remove(p.m_20148_());
                continue;
            }
            // Effects last 70 ticks and are refreshed every 20, so they never lapse while the
            // player stays on a line and fade about 3.5 seconds after leaving.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 70, amp, true, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 70, amp, true, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 70, amp, true, false, true));

            int every = WeatherConfig.get(WeatherConfig.LEY_DUST_INTERVAL);
            // A chance of one in every for each on-line player per second; 0 or less turns dust
            // off and keeps the random call from getting a zero bound.
            if (every > 0 && level.f_46441_.m_188503_(every) == 0) {
                ItemEntity dust = new ItemEntity(level, p.m_20185_(), p.m_20186_() + 0.2, p.m_20189_(),
                        Astralite.LEY_DUST.get().m_7968_());
                level.m_7967_(dust);
                Rewards.glow(dust, time);
            }
            // Add returns false for a player already in the set, so the message, chime and effect
            // fire only on arrival.
            if (ON_LINE.add(p.m_20148_())) {
                p.m_5661_(Component.m_237115_("tempest_almanac.ley_surge.on_line")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
                p.m_6330_(Content.LEY_CHIME.get(), SoundSource.WEATHER, 0.7f, 1.0f);
                WeatherPayloads.effect(level, "ley_touch", p.m_20182_(), 48.0);
            }
        }
    }

    /**
     * True when pylons count as lines and a live pylon of this dimension sits
     * within {@link #PYLON_REACH} of the player.
     */
    public static boolean nearPylon(ServerLevel level, ServerPlayer p) {
        return WeatherConfig.get(WeatherConfig.PYLON_COUNTS_AS_LINE)
                && PylonRegistry.anyActiveWithin(level, p.m_20185_(), p.m_20186_(), p.m_20189_(), PYLON_REACH);
    }

    /** Whether Ley Surge is currently running anywhere on this server. */
    public static boolean running() {
        // Uses the same threshold as tick, so this agrees with whether effects are being handed
        // out.
        return WeatherDirector.intensity(Phenomenon.LEY_SURGE) >= MIN_INTENSITY;
    }

    /** Whether the player was on a line (or in pylon reach) at the last surge check. */
    public static boolean onLine(ServerPlayer player) {
        return ON_LINE.contains(player.m_20148_());
    }
}
