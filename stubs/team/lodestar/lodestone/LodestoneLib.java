package team.lodestar.lodestone;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;

/** Stand-in for the Lodestone library mod class: the host constructs it when the mod is loaded. */
@Mod("lodestone")
public class LodestoneLib {
    public LodestoneLib() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        LodestoneParticleRegistry.PARTICLES.register(bus);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            bus.addListener(LodestoneParticleRegistry::registerParticleFactory);
            MinecraftForge.EVENT_BUS.addListener(ScreenshakeHandler::clientTick);
        });
    }
}
