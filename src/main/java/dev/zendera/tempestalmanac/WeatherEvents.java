package dev.zendera.tempestalmanac;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Game-bus wiring, kept out of the classes that own the behaviour.
 */
public final class WeatherEvents {
    /**
     * How much fog at full intensity cuts how well hostiles see a player.
     */
    static final double FOG_DETECTION_CUT = 0.4;

    private WeatherEvents() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the end phase, so this runs once per level tick after vanilla has updated the
        // weather.
        if (event.phase != TickEvent.Phase.END) return;
        // Dimensions with aether nights tick their nights.
        if (event.level instanceof ServerLevel night && AetherNight.hasNights(night))
            AetherNight.tick(night, night.m_46467_());
        // The director and pylon systems run on the overworld only, once per server tick.
        if (event.level instanceof ServerLevel level && level.m_46472_() == Level.f_46428_) {
            WeatherDirector.tick(level);
            PylonRegistry.tick(level, level.m_46467_());
            Attunement.tick(level, level.m_46467_());
            PylonMotes.tick(level, level.m_46467_());
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) WeatherDirector.send(player);
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Boons only apply in the overworld, so leaving it clears them.
            if (event.getTo() != Level.f_46428_) Boons.clear(player);
            WeatherDirector.send(player);    // resend the state for the new dimension
        }
    }

    /**
     * Drops everything the mod remembers about the player. The per-player tables are keyed by UUID; the rest is cleared
     * when the server stops, in {@link #onStopped}.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Boons.clear(player);
            Shelter.forget(player.m_20148_());
            Attunement.forget(player.m_20148_());
            Hazards.forget(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        NightPhenomena.clear();
        LeySurge.clear();
        PylonRegistry.clear();
        Attunement.clear();
        AetherNight.clear();
        Outlast.clear();
        // Clearing the last sent payload makes the first sync of the next session send even when
        // it equals the old one.
        WeatherDirector.reset();     // also drops the director's payload cache, so the next session's state syncs
        Hazards.clear();
        Rewards.clear();
        Shelter.clear();
    }

    @SubscribeEvent
    public static void onReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new PhenomenonDefs());
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        WeatherCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        NightPhenomena.onJoin(event);
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        Rewards.onDrops(event);
    }

    /**
     * Fog lowers how well hostiles see a player standing exposed in the overworld, scaled by the fog's intensity.
     */
    @SubscribeEvent
    public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        float fog = WeatherDirector.intensity(Phenomenon.FOG);
        // No fog means visibility is left untouched.
        if (fog <= 0) return;
        LivingEntity target = event.getEntity();
        // only a player watched by a hostile is affected
        if (!(target instanceof Player) || !(event.getLookingEntity() instanceof Enemy)) return;
        // Client levels and dimensions other than the overworld are skipped, since fog intensity
        // is overworld state.
        if (target.m_9236_().f_46443_ || target.m_9236_().m_46472_() != Level.f_46428_) return;
        // Checked at the block above the feet; a sheltered player keeps normal visibility.
        if (!Shelter.exposedAt(target.m_9236_(), target.m_20183_().m_7494_())) return;
        // At full fog this multiplies visibility by 0.6; at half fog by 0.8.
        event.modifyVisibility(1.0 - WeatherEvents.FOG_DETECTION_CUT * fog);
    }
}
