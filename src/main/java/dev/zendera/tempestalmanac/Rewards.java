package dev.zendera.tempestalmanac;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The phenomenon drop tables - extra loot rolled from datapack loot tables
 * when a qualifying mob dies during an active phenomenon, plus side-table
 * drops that float and glow for a while.
 */
public final class Rewards {

    private Rewards() {
    }

    private static List<ItemStack> roll(ServerLevel level, Phenomenon p, LootParams params) {
        // The base table id comes from Content per phenomenon; a missing table rolls nothing
        // rather than failing.
        LootTable table = level.m_7654_().m_278653_().m_278676_(Content.lootTable(p));
        List<ItemStack> items = new ArrayList<>(table.m_287195_(params));
        // Each phenomenon's scroll table is rolled on top of its base table
        items.addAll(rollExtra(level, "phenomenon/" + p.id() + "_scrolls", params));
        return items;
    }

    /** Rolls one side-table under pre-built params - the side-table twin of {@link #roll} */
    static List<ItemStack> rollExtra(ServerLevel level, String path, LootParams params) {
        return level.m_7654_().m_278653_()
                .m_278676_(Content.id(path)).m_287195_(params);
    }

    /**
     * Rolls a non-phenomenon side-table and spills it at {@code pos}, each
     * stack glowing for {@link #GLOW_TICKS}. Returns the spawned items, empty
     * when the table rolls nothing.
     */
    static List<ItemEntity> dropTable(ServerLevel level, String path, Vec3 pos, long now) {
        // Only origin is set, so tables used here may not depend on a killer or looting entity.
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, pos)
                .m_287235_(LootContextParamSets.f_81411_);
        List<ItemEntity> dropped = new ArrayList<>();
        for (ItemStack stack : rollExtra(level, path, params)) {
            // Spawned 0.3 above the point with a small upward pop and a random horizontal spread
            // centred on zero.
            ItemEntity item = new ItemEntity(level, pos.f_82479_, pos.f_82480_ + 0.3, pos.f_82481_, stack,
                    level.f_46441_.m_216328_(0.0, 0.08), 0.25,
                    level.f_46441_.m_216328_(0.0, 0.08));
            // Sets the default pickup delay so the stack is not grabbed the instant it appears.
            item.m_32060_();
            level.m_7967_(item);
            glow(item, now);
            dropped.add(item);
        }
        return dropped;
    }

    /** A glowing dropped item and the game time its glow ends */
    private record Glowing(ItemEntity item, long until) {
    }

    /** How long a glowing dropped item keeps its glow, in ticks */
    private static final int GLOW_TICKS = 600;

    /**
     * Shared across every level; tick filters entries by level, so a list shared between
     * dimensions is expected.
     */
    private static final List<Glowing> GLOWING = new ArrayList<>();

    /** Spills a phenomenon's rewards at {@code pos}, with {@code near} as the looting entity if any */
    static List<ItemEntity> dropAt(ServerLevel level, Phenomenon p, Vec3 pos, @Nullable Entity near) {
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, pos)
                .m_287289_(LootContextParams.f_81455_, near)
                .m_287235_(LootContextParamSets.f_81411_);
        List<ItemEntity> dropped = new ArrayList<>();
        for (ItemStack stack : roll(level, p, params)) {
            ItemEntity item = new ItemEntity(level, pos.f_82479_, pos.f_82480_ + 0.3, pos.f_82481_, stack,
                    level.f_46441_.m_216328_(0.0, 0.08), 0.25, level.f_46441_.m_216328_(0.0, 0.08));
            item.m_32060_();
            level.m_7967_(item);
            dropped.add(item);
        }
        return dropped;
    }

    /** Starts a dropped item's glow and its deadline - {@link #tick} owns it from here */
    static void glow(ItemEntity item, long now) {
        item.m_146915_(true);
        // The deadline is absolute game time, for example now 1000 gives until 1600.
        GLOWING.add(new Glowing(item, now + GLOW_TICKS));
    }

    /**
     * Every 10 ticks: ends the glow of items past their deadline and keeps a
     * light sparkle on the rest.
     */
    static void tick(ServerLevel level, long now) {
        // Runs only every 10 ticks, so a glow can outlive its deadline by up to 9 ticks.
        if (GLOWING.isEmpty() || now % 10 != 0) {
            return;
        }
        Iterator<Glowing> it = GLOWING.iterator();
        while (it.hasNext()) {
            Glowing g = it.next();
            ItemEntity item = g.item();
            // Entities from another level keep their glow until the deadline, without the sparkle.
            if (item.m_213877_()) {
                // Picked up or despawned - stop tracking it
                it.remove();
            } else if (now >= g.until()) {
                // The glow flag must be cleared before untracking, otherwise the item would glow
                // indefinitely.
                item.m_146915_(false);
                it.remove();
            } else if (item.m_9236_() == level) {
                level.m_8767_(ParticleTypes.f_123744_, item.m_20185_(), item.m_20186_() + 0.3, item.m_20189_(),
                        2, 0.1, 0.15, 0.1, 0.01);
                level.m_8767_(ParticleTypes.f_123810_, item.m_20185_(), item.m_20186_() + 0.6, item.m_20189_(),
                        1, 0.05, 0.3, 0.05, 0.02);
            }
        }
    }

    /** Drops the glow-tracking list */
    static void clear() {
        GLOWING.clear();
    }

    /**
     * A player's kill of an Overworld enemy while a phenomenon is active at
     * intensity 0.2 or more adds that phenomenon's drops, if the kill counts:
     * blizzard kills must be exposed under snow, fog kills exposed, and blood
     * moon kills always count.
     */
    static void onDrops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        // Only player kills of Enemy mobs in the Overworld qualify; indirect kills count when the
        // causing entity is a player.
        if (!(victim.m_9236_() instanceof ServerLevel level)
                || level.m_46472_() != Level.f_46428_
                || !(victim instanceof Enemy)
                || !(event.getSource().m_7639_() instanceof Player killer)) {
            return;
        }

        WeatherState state = WeatherState.get(level.m_7654_());
        ActivePhenomenon active = state.active();
        // Weak phenomena below 0.2 intensity, such as while fading in or out, yield no extra
        // drops.
        if (active == null || active.intensity(level.m_46467_()) < 0.2f) {
            return;
        }
        boolean counts = switch (active.type()) {
            // Exposure is tested one block above the feet, at head height, and the blizzard also
            // needs the biome to snow there.
            case BLIZZARD -> Shelter.exposedAt(level, victim.m_20183_().m_7494_())
                    && Shelter.precipitation(level, victim.m_20183_()) == Biome.Precipitation.SNOW;
            case FOG -> Shelter.exposedAt(level, victim.m_20183_().m_7494_());
            case BLOOD_MOON -> true;
            // Any other phenomenon type adds nothing.
            default -> false;
        };
        if (!counts) {
            return;
        }
        addDrops(level, active.type(), victim, event.getSource(), killer, event.getDrops());
    }

    /** Appends the phenomenon's tables, rolled with the killing context, to a drop collection */
    static void addDrops(ServerLevel level, Phenomenon p, LivingEntity victim, DamageSource source,
                         @Nullable Player killer, Collection<ItemEntity> drops) {
        // Entity-kill params: source entity, direct entity and killer may be null and are then
        // left out.
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, victim)
                .m_287286_(LootContextParams.f_81460_, victim.m_20182_())
                .m_287286_(LootContextParams.f_81457_, source)
                .m_287289_(LootContextParams.f_81458_, source.m_7639_())
                .m_287289_(LootContextParams.f_81459_, source.m_7640_())
                .m_287289_(LootContextParams.f_81456_, killer)
                .m_287235_(LootContextParamSets.f_81415_);

        for (ItemStack stack : roll(level, p, params)) {
            // Placed at the victim with no velocity; the event spawns the collection afterwards.
            ItemEntity item = new ItemEntity(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), stack);
            item.m_32060_();
            drops.add(item);
        }
    }
}
