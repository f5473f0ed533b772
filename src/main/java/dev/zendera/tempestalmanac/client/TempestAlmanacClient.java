/*
 * Wires the weather features into the Forge client. init installs WeatherClient, Effects and
 * LeyNodeFx methods as ClientBridge callbacks, so code outside the client package reaches client
 * code through those fields. It then subscribes registration handlers on the mod bus, and tick,
 * fog, sky, inventory and logout handlers on the Forge bus. Each client tick drives the weather,
 * screen, particle, sound, effect and aurora-guard systems in a fixed order. Logging out clears
 * WeatherClient and WeatherSounds.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ClientBridge;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Pylons;
import dev.zendera.tempestalmanac.client.fx.Effects;
import dev.zendera.tempestalmanac.port.DeltaTracker;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class TempestAlmanacClient {

    private TempestAlmanacClient() {
    }

    /**
     * modBus must be the mod event bus, because the renderer, layer, particle and overlay
     * registration events arrive there. Tick, fog, sky and logout events come through
     * MinecraftForge.EVENT_BUS instead.
     */
    public static void init(IEventBus modBus) {
        ClientBridge.onState = WeatherClient::setState;
        ClientBridge.onMeteor = WeatherClient::addMeteor;
        ClientBridge.onStrike = WeatherClient::addStrike;
        ClientBridge.onEffect = Effects::play;
        ClientBridge.onNodeTick = LeyNodeFx::tick;

        modBus.addListener(TempestAlmanacClient::armourLayers);
        modBus.addListener(SkyGlow::register);

        modBus.addListener(TempestAlmanacClient::particles);
        modBus.addListener(TempestAlmanacClient::blockEntityRenderers);
        modBus.addListener(TempestAlmanacClient::overlays);

        MinecraftForge.EVENT_BUS.addListener(TempestAlmanacClient::tick);
        MinecraftForge.EVENT_BUS.addListener(FogEffects::onRenderFog);
        MinecraftForge.EVENT_BUS.addListener(FogEffects::onFogColor);
        MinecraftForge.EVENT_BUS.addListener(SkyEffects::render);
        MinecraftForge.EVENT_BUS.addListener(WeatherIndicator::renderInventory);
        MinecraftForge.EVENT_BUS.addListener(TempestAlmanacClient::loggedOut);
    }

    private static void blockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Pylons.NODE.get(), LeyNodeRenderer::new);
    }

    private static void particles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(Content.SNOW_STREAK.get(), s -> new WeatherParticle.Provider(s, WeatherParticle.Kind.SNOW));
        event.registerSpriteSet(Content.FOG_WISP.get(), s -> new WeatherParticle.Provider(s, WeatherParticle.Kind.WISP));
        event.registerSpriteSet(Content.STORM_SPARK.get(), s -> new WeatherParticle.Provider(s, WeatherParticle.Kind.SPARK));
        event.registerSpriteSet(Content.METEOR_TRAIL.get(), s -> new WeatherParticle.Provider(s, WeatherParticle.Kind.TRAIL));
    }

    /**
     * Each overlay wraps the partial tick pt in a new DeltaTracker every frame. weather_screen
     * sits below the vanilla vignette, barometer above every overlay, and weather_indicator above
     * the hotbar.
     */
    private static void overlays(RegisterGuiOverlaysEvent event) {
        event.registerBelow(VanillaGuiOverlay.VIGNETTE.id(), "weather_screen",
                (gui, g, pt, w, h) -> ScreenEffects.render(g, new DeltaTracker(pt)));
        event.registerAboveAll("barometer",
                (gui, g, pt, w, h) -> BarometerHud.render(g, new DeltaTracker(pt)));
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "weather_indicator",
                (gui, g, pt, w, h) -> WeatherIndicator.render(g, new DeltaTracker(pt)));
    }

    /**
     * ClientTickEvent fires at both START and END of a tick, so filtering to END makes the body
     * run once per tick. WeatherClient.tick runs first, so any strikeLanded call it makes reaches
     * ScreenEffects before ScreenEffects.tick runs in the same tick.
     */
    private static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        WeatherClient.tick();
        ScreenEffects.tick();
        WeatherParticles.tick();
        WeatherSounds.tick();
        Effects.tick();
        ShaderAuroraGuard.tick();
    }

    /**
     * Adds an AstraliteGlowLayer to every player skin renderer, built from two HumanoidArmorModel
     * instances taken from model layers. The "slim" skin uses a different pair of layers from the
     * other skins, and a skin with no renderer is skipped.
     */
    private static void armourLayers(EntityRenderersEvent.AddLayers event) {
        EntityModelSet models = event.getEntityModels();
        for (String skin : event.getSkins()) {
            LivingEntityRenderer lr = event.getSkin(skin);
            if (lr == null) continue;
            boolean slim = "slim".equals(skin);
            lr.m_115326_(new AstraliteGlowLayer<>((RenderLayerParent) lr,
                    new HumanoidArmorModel<>(models.m_171103_(slim ? ModelLayers.f_171167_ : ModelLayers.f_171164_)),
                    new HumanoidArmorModel<>(models.m_171103_(slim ? ModelLayers.f_171168_ : ModelLayers.f_171165_))));
        }
        // The EntityType.f_20529_ renderer gets the same layer with its own two model layers, but
        // only when the event has a renderer for that type.
        LivingEntityRenderer stand = event.getRenderer(EntityType.f_20529_);
        if (stand != null) {
            stand.m_115326_(new AstraliteGlowLayer<>((RenderLayerParent) stand,
                    new HumanoidArmorModel<>(models.m_171103_(ModelLayers.f_171208_)),
                    new HumanoidArmorModel<>(models.m_171103_(ModelLayers.f_171261_))));
        }
    }

    /**
     * Clears the weather state, smoothing and queued meteors and strikes, and resets
     * WeatherSounds, so nothing from the old session carries into the next world.
     */
    private static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        WeatherClient.reset();
        WeatherSounds.reset();
    }
}
