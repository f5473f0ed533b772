package team.lodestar.lodestone.registry.common.particle;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

/** Stand-in for the Lodestone library mod, written from the mod's calls: its particle types and their client factories. */
public class LodestoneParticleRegistry {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.f_256890_, "lodestone");

    public static final RegistryObject<LodestoneWorldParticleType> WISP_PARTICLE = PARTICLES.register("wisp", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> STAR_PARTICLE = PARTICLES.register("star", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> SPARK_PARTICLE = PARTICLES.register("spark", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> TWINKLE_PARTICLE = PARTICLES.register("twinkle", LodestoneWorldParticleType::new);

    public static void registerParticleFactory(RegisterParticleProvidersEvent event) {
        for (RegistryObject<LodestoneWorldParticleType> type : List.of(WISP_PARTICLE, STAR_PARTICLE, SPARK_PARTICLE, TWINKLE_PARTICLE)) {
            event.registerSpriteSet(type.get(), LodestoneWorldParticleType.Factory::new);
        }
    }
}
