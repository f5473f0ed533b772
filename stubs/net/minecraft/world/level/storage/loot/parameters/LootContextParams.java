/*
 * Only six of vanilla's loot context parameters are defined; block_state, block_entity, tool and
 * explosion_radius are absent.
 */
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public class LootContextParams {
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>(); // this_entity
    public static final LootContextParam<Player> f_81456_ = new LootContextParam<>(); // last_damage_player
    public static final LootContextParam<DamageSource> f_81457_ = new LootContextParam<>(); // damage_source
    public static final LootContextParam<Entity> f_81458_ = new LootContextParam<>(); // killer_entity
    public static final LootContextParam<Entity> f_81459_ = new LootContextParam<>(); // direct_killer_entity
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>(); // origin
}
