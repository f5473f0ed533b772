package dev.zendera.spellatlas.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** Stand-in for the Spell Atlas mod, written from the mod's calls: Arcane Points and school affinity per player. */
public class SpellAtlasApi {
    private static final Map<UUID, Integer> POINTS = new HashMap<>();
    private static final Map<UUID, Map<String, Double>> AFFINITY = new HashMap<>();

    public static void givePoints(Player player, int points) {
        POINTS.merge(player.m_20148_(), points, Integer::sum);
    }

    public static int getPoints(Player player) {
        return POINTS.getOrDefault(player.m_20148_(), 0);
    }

    public static void addAffinity(Player player, String school, double amount) {
        AFFINITY.computeIfAbsent(player.m_20148_(), id -> new HashMap<>()).merge(school, amount, Double::sum);
    }

    public static double getAffinity(Player player, String school) {
        return AFFINITY.getOrDefault(player.m_20148_(), Map.of()).getOrDefault(school, 0.0);
    }
}
