package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: the vanilla particle types the mod names. */
public class ParticleTypes {
    private static final Registry<ParticleType<?>> REGISTRY = BuiltInRegistries.lookup(Registries.f_256890_);
    public static final ParticleType<DustParticleOptions> f_123805_ =
            Registry.m_122965_(REGISTRY, new ResourceLocation("dust"), new ParticleType<DustParticleOptions>(false) {});
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123747_ = simple("flash");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123760_ = simple("portal");
    public static final SimpleParticleType f_123777_ = simple("campfire_cosy_smoke");
    public static final SimpleParticleType f_123809_ = simple("enchant");
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    public static final SimpleParticleType f_123812_ = simple("explosion_emitter");
    public static final SimpleParticleType f_123813_ = simple("explosion");
    public static final SimpleParticleType f_175830_ = simple("electric_spark");

    /**
     * Each type made here gets overrideLimiter false, where the game passes true for some, such as
     * explosion; the stub's ParticleType ignores the flag anyway.
     */
    private static SimpleParticleType simple(String name) {
        return Registry.m_122965_(REGISTRY, new ResourceLocation(name), new SimpleParticleType(false));
    }
}
