package dev.zendera.tempestalmanac.compat;

import dev.zendera.spellatlas.api.SpellAtlasApi;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The bridge to Spell Atlas: grants its points and school affinity and tells the player why.
 */
public final class AtlasCompat {
    private AtlasCompat() {
    }

    /**
     * Grants points and an affinity for the given school, then tells the player they outlasted the
     * phenomenon.
     */
    public static void outlasted(ServerPlayer player, Component challenge, int points,
            String school, double affinity) {
        // A zero or negative point count grants nothing, so callers can pass a config value of 0
        // to turn points off.
        if (points > 0) {
            SpellAtlasApi.givePoints(player, points);
        }
        // Affinity needs both a positive amount and a named school; an empty school skips it while
        // points still apply.
        if (affinity > 0 && !school.isEmpty()) {
            SpellAtlasApi.addAffinity(player, school, affinity);
        }
        // The message is sent even when neither points nor affinity were granted.
        player.m_213846_(Component.m_237110_("tempest_almanac.atlas.outlasted", challenge)
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Grants points and an affinity for the given school, then tells the player they are attuned.
     */
    public static void attuned(ServerPlayer player, int points, String school, double affinity) {
        if (points > 0) {
            SpellAtlasApi.givePoints(player, points);
        }
        // Same guards as outlasted: zero affinity or an empty school leaves affinity untouched.
        if (affinity > 0 && !school.isEmpty()) {
            SpellAtlasApi.addAffinity(player, school, affinity);
        }
        player.m_213846_(Component
                        .m_237115_("tempest_almanac.atlas.attuned")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
