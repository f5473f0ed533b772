package dev.zendera.tempestalmanac;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.jetbrains.annotations.Nullable;

/**
 * Public entry points onto the package-private boon machinery, including overrides of the boon config lines.
 */
public final class BoonsAccess {
    private BoonsAccess() {}

    /** Reads the boon currently on this attribute ({@code 0} when there is none). */
    public static double amount(ServerPlayer player, Attribute attribute) {
        return Boons.amount(player, attribute);
    }

    /**
     * Writes the given amounts as they are, with no cap, and removes this mod's boons on
     * attributes missing from the map.
     */
    public static void apply(ServerPlayer player, Map<Attribute, Double> want) {
        Boons.apply(player, want);
    }

    /** Removes this player's whole boon set. */
    public static void clear(ServerPlayer player) {
        Boons.clear(player);
    }

    /** One refresh pass with the given phenomenon and intensity. */
    public static void refresh(ServerPlayer player, @Nullable ActivePhenomenon active, float intensity, long now) {
        Boons.refresh(player, active, intensity, now);
    }

    /** Overrides the spell-boon lines; {@code null} lifts the override and falls back to the config. */
    public static void overrideSpellBoons(@Nullable List<String> lines) {
        // Lines are parsed once here, so later config changes have no effect until the override is
        // lifted.
        Boons.overrideEntries(lines == null ? null : Boons.parse(lines));
    }

    /** Overrides the pendant-boon lines; {@code null} lifts the override and falls back to the config. */
    public static void overridePendantBoons(@Nullable List<String> lines) {
        Pendants.overrideLines(lines == null ? null : PendantMath.parse(lines));
    }

    /** Whether the player currently has at least one boon running. */
    public static boolean blessed(ServerPlayer player) {
        return Boons.has(player);
    }
}
