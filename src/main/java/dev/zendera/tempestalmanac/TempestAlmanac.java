/*
 * Sets the mod up when Forge constructs it. It registers content on the mod bus, the common and
 * client configs, four clientbound payloads and three listeners on the Forge event bus. Iron's
 * Spells and Curios hooks are wired only when those mods are loaded, and client-only setup runs
 * last, on the client dist.
 */
package dev.zendera.tempestalmanac;

import com.mojang.logging.LogUtils;

import dev.zendera.tempestalmanac.client.TempestAlmanacClient;
import dev.zendera.tempestalmanac.compat.CuriosCompat;
import dev.zendera.tempestalmanac.compat.iron.AstralCompat;
import dev.zendera.tempestalmanac.port.Network;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Common entry point.
 */
@Mod("tempest_almanac")
public final class TempestAlmanac {
    public static final String MODID = "tempest_almanac";
    public static final Logger LOG = LogUtils.getLogger();

    public TempestAlmanac() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext context = ModLoadingContext.get();

        Content.register(modBus);

        context.registerConfig(ModConfig.Type.COMMON, WeatherConfig.SPEC);
        context.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        registerPayloads();

        MinecraftForge.EVENT_BUS.register(WeatherEvents.class);
        MinecraftForge.EVENT_BUS.register(Gear.class);
        MinecraftForge.EVENT_BUS.register(FragmentFuel.class);

        // IsbBoons and AstralCompat are only touched inside this check, so the mod still starts
        // when Iron's Spells is absent.
        if (ModList.get().isLoaded("irons_spellbooks")) {
            IsbBoons.register();
            AstralCompat.register(modBus);
        }
        if (ModList.get().isLoaded("curios")) CuriosCompat.register();

        // The client classes are only named from this block, so dedicated servers never load them.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> TempestAlmanacClient.init(modBus));
    }

    private static void registerPayloads() {
        // All four handlers are registered under WeatherPayloads.PROTOCOL, so adding a payload
        // means adding one more playToClient call here.
        Network.Registrar registrar = Network.registrar(WeatherPayloads.PROTOCOL);

        // Clientbound handlers are queued onto the main thread and passed on through ClientBridge.
        registrar.playToClient(WeatherPayloads.State.TYPE, WeatherPayloads.State.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBridge.onState.accept(payload)));
        registrar.playToClient(WeatherPayloads.Meteor.TYPE, WeatherPayloads.Meteor.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBridge.onMeteor.accept(payload)));
        registrar.playToClient(WeatherPayloads.StrikeWarning.TYPE, WeatherPayloads.StrikeWarning.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBridge.onStrike.accept(payload)));
        registrar.playToClient(WeatherPayloads.Effect.TYPE, WeatherPayloads.Effect.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBridge.onEffect.accept(payload)));
    }
}
