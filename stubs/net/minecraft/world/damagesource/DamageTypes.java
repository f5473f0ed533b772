/*
 * Only six vanilla damage types are keyed and registered here, and the is_lightning tag is bound
 * in code rather than loaded from data packs.
 */
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;

/** Stand-in for Minecraft 1.20.1: the keys of the vanilla damage types the host deals, and their bootstrap. */
public class DamageTypes {
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
    }

    /** Registers the vanilla types (message id, exhaustion) that the registry does not hold yet; lightning is_lightning. */
    static void bootstrap(Registry<DamageType> types) {
        add(types, ON_FIRE, "onFire", 0.0F);
        add(types, LIGHTNING_BOLT, "lightningBolt", 0.1F);
        add(types, GENERIC, "generic", 0.0F);
        add(types, MAGIC, "magic", 0.0F);
        add(types, FREEZE, "freeze", 0.0F);
        add(types, PLAYER_ATTACK, "player", 0.1F);
        ((MappedRegistry<DamageType>) types).bindTag(DamageTypeTags.f_268725_, List.of(LIGHTNING_BOLT.m_135782_()));
    }

    private static void add(Registry<DamageType> types, ResourceKey<DamageType> key, String msgId, float exhaustion) {
        // An already registered key is kept, not replaced.
        if (types.m_7745_(key.m_135782_()) == null) Registry.m_122965_(types, key.m_135782_(), new DamageType(msgId, exhaustion));
    }
}
