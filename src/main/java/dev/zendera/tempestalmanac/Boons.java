package dev.zendera.tempestalmanac;

import dev.zendera.tempestalmanac.compat.iron.AstralBoons;
import dev.zendera.tempestalmanac.compat.wind.WindBoons;
import dev.zendera.tempestalmanac.port.Mods;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

/**
 * Attribute boons granted while a phenomenon runs. All sources are summed per attribute, capped and
 * written as one transient modifier per attribute, refreshed once a second.
 */
public final class Boons {
    /** Id of the boon modifier on every attribute. */
    static final ResourceLocation ID = new ResourceLocation("tempest_almanac", "phenomenon_boon");

    /** One spell boon: scales {@code amount} by intensity while the phenomenon runs. */
    public record Entry(Phenomenon phenomenon, ResourceLocation attribute, double amount) {}

    /** Attributes each player currently carries a boon modifier on. */
    private static final Map<UUID, Set<Attribute>> BLESSED = new HashMap<>();

    private static List<? extends String> parsedFrom;

    private static Map<Phenomenon, List<Entry>> entries = Map.of();

    @Nullable
    private static Map<Phenomenon, List<Entry>> override;

    private Boons() {}

    public static Map<Phenomenon, List<Entry>> parse(List<? extends String> lines) {
        var map = new EnumMap<Phenomenon, List<Entry>>(Phenomenon.class);
        for (var line : lines) {
            var parts = line.trim().split("\\s+");
            // Lines without exactly three whitespace-separated parts, with an unknown phenomenon,
            // an unparsable id or a non-numeric amount are skipped silently.
            if (parts.length != 3) continue;
            var p = Phenomenon.byId(parts[0]);
            var attr = ResourceLocation.m_135820_(parts[1]);
            double amount;
            try { amount = Double.parseDouble(parts[2]); } catch (NumberFormatException e) { continue; }
            if (p == null || attr == null) continue;
            // Several lines for the same phenomenon and attribute are all kept and their amounts
            // add up later in refresh.
            map.computeIfAbsent(p, k -> new ArrayList<>()).add(new Entry(p, attr, amount));
        }
        return map;
    }

    /** Replaces the config lines; {@code null} falls back to the config again. */
    static void overrideEntries(@Nullable Map<Phenomenon, List<Entry>> entries) {
        override = entries;
    }

    static List<Entry> entries(Phenomenon p) {
        // While an override is set, the config lines are neither read nor parsed.
        if (override != null) return override.getOrDefault(p, List.of());
        // re-parse only when the config hands back a different list
        var lines = WeatherConfig.get(WeatherConfig.SPELL_BOONS);
        // This compares references, not contents: an equal list handed back as a new object parses
        // again, and the same object parses only once.
        if (lines != parsedFrom) {
            entries = parse(lines);
            parsedFrom = lines;
        }
        return entries.getOrDefault(p, List.of());
    }

    /** Once a second, refreshes every player's boons from the running phenomenon. */
    static void tick(ServerLevel level, WeatherState state, long now) {
        // Runs only on ticks divisible by 20, which is once a second at the normal 20 ticks per
        // second.
        if (now % 20 != 0) return;
        var active = state.active;
        float intensity = active == null ? 0f : active.intensity(now);
        for (var player : level.m_6907_()) refresh(player, active, intensity, now);
    }

    /**
     * One player's boons: spell entries, compat bonuses and pendants, scaled by intensity, summed per
     * attribute, capped and applied.
     */
    static void refresh(ServerPlayer player, @Nullable ActivePhenomenon active, float intensity, long now) {
        var want = new HashMap<Attribute, Double>();
        // Below an intensity of 0.01 the phenomenon grants nothing, but pendants are still added
        // and the cap still applies.
        boolean blessed = active != null && intensity > 0.01f && Boons.blesses(active.type(), player);
        // Outlast is counted for unblessed players too, but not once the phenomenon is closing.
        if (active != null && !active.closing(now)) Outlast.count(active, player, blessed);
        if (blessed) {
            for (var e : entries(active.type())) {
                // Attribute ids that are not registered are dropped without an error.
                BuiltInRegistries.f_256951_.m_6612_(e.attribute())
                        .ifPresent(h -> want.merge(h, e.amount() * intensity, Double::sum));
            }
        }
        if (blessed) {
            AstralBoons.forPhenomenon(active.type(),
                            WeatherConfig.get(WeatherConfig.ASTRAL_METEOR_BONUS),
                            WeatherConfig.get(WeatherConfig.ASTRAL_AURORA_MANA_REGEN))
                    .forEach((id, amount) -> BuiltInRegistries.f_256951_.m_6612_(id)
                            .ifPresent(h -> want.merge(h, amount * intensity, Double::sum)));
        }
        if (blessed) {
            WindBoons.forPhenomenon(active.type(),
                            WeatherConfig.get(WeatherConfig.WIND_STORM_BONUS))
                    .forEach((id, amount) -> BuiltInRegistries.f_256951_.m_6612_(id)
                            .ifPresent(h -> want.merge(h, amount * intensity, Double::sum)));
        }
        Pendants.addBoons(player, want);
        // The cap only bounds from above; a summed negative amount stays as it is.
        capAll(want, WeatherConfig.get(WeatherConfig.BOON_CAP));
        apply(player, want);
    }

    /** Caps each summed amount at {@code cap}. */
    static <K> void capAll(Map<K, Double> want, double cap) {
        want.replaceAll((k, amount) -> Math.min(amount, cap));
    }

    /** Whether the phenomenon blesses this player where they stand; spectators never. */
    static boolean blesses(Phenomenon p, ServerPlayer player) {
        if (player.m_5833_()) return false;
        return switch (p) {
            case MAGIC_STORM, HOLY_STORM -> stormBlesses(player);
            // only out in falling snow
            case BLIZZARD -> Shelter.exposed(player)
                    && Shelter.precipitation(player.m_9236_(), player.m_20183_()) == Biome.Precipitation.SNOW;
            case LEY_SURGE -> LeySurge.onLine(player);
            case BLOOD_MOON -> true;
            default -> Shelter.exposed(player);
        };
    }

    /** Exposed to the sky where it rains or snows. */
    static boolean stormBlesses(ServerPlayer player) {
        return !player.m_5833_() && Shelter.exposed(player)
                && Shelter.precipitation(player.m_9236_(), player.m_20183_()) != Biome.Precipitation.NONE;
    }

    static void apply(ServerPlayer player, Map<Attribute, Double> want) {
        Set<Attribute> had = BLESSED.getOrDefault(player.m_20148_(), Set.of());
        // first remove the modifiers that are no longer wanted ...
        for (Attribute h : had) if (!want.containsKey(h)) {
            AttributeInstance inst = player.m_21051_(h);
            if (inst != null) Mods.remove(inst, ID);
        }
        // ... then write the wanted ones
        var now = new HashSet<Attribute>();
        want.forEach((attribute, amount) -> {
            AttributeInstance live = player.m_21051_(attribute);
            if (live == null) return;
            // Amounts under 0.001 in size are neither written nor recorded; a boon that sank that
            // low loses its old modifier here.
            if (Math.abs(amount) < 0.001) {
                Mods.remove(live, ID);
                return;
            }
            // rewrite only when the amount really moved
            var current = Mods.get(live, ID);
            // The 0.002 tolerance avoids rewriting the modifier every second over rounding noise
            // in intensity.
            if (current == null || Math.abs(current.m_22218_() - amount) > 0.002) {
                Mods.addOrUpdateTransient(live, Mods.of(ID, amount, AttributeModifier.Operation.MULTIPLY_BASE));
            }
            now.add(attribute);
        });
        // A player with no boons left is removed from the map, which is what has() and clear()
        // rely on.
        if (now.isEmpty()) BLESSED.remove(player.m_20148_());
        else BLESSED.put(player.m_20148_(), now);
    }

    /** The boon currently on this attribute, {@code 0} when there is none. */
    static double amount(ServerPlayer player, Attribute attribute) {
        AttributeInstance inst = player.m_21051_(attribute);
        AttributeModifier m = inst == null ? null : Mods.get(inst, ID);
        return m == null ? 0 : m.m_22218_();
    }

    /** Removes all of this player's boon modifiers. */
    static void clear(ServerPlayer player) {
        // Players without a recorded boon are skipped, so a modifier not tracked in BLESSED is not
        // removed here.
        if (BLESSED.containsKey(player.m_20148_())) apply(player, Map.of());
    }

    /** Whether the player currently carries at least one boon modifier. */
    static boolean has(ServerPlayer player) {
        return BLESSED.containsKey(player.m_20148_());
    }
}
