package net.minecraft.world.damagesource;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft 1.20.1: makes the damage sources the host deals, over the damage type registry. */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(Registry<DamageType> types) {
        this.types = types;
        // Unlike vanilla, which only reads the registry, this first registers the vanilla types it
        // deals.
        DamageTypes.bootstrap(types);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    /**
     * Made anew per call, while vanilla reuses one instance.
     */
    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT, null, null);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC, null, null);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC, null, null);
    }

    public DamageSource freeze() {
        return source(DamageTypes.FREEZE, null, null);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
