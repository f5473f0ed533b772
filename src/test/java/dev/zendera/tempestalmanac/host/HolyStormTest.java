/*
 * Starts a ten-minute holy storm with the player at health 6, then ticks one at a time until
 * health rises above 6 or 3000 ticks pass. It then checks for the effect and for holy crystals
 * within 8 blocks.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** J15 with aether: a holy storm's strikes heal and regenerate the player under them and drop holy crystals. */
class HolyStormTest {
    @Test
    void holyStrikesHealAndDropCrystals() {
        ServerPlayer player = Hosted.host().player;
        player.m_21153_(6);
        assertEquals("Started Holy Storm for 10m.", Hosted.run("/tempestalmanac start holy_storm 10"));
        for (int i = 0; i < 3000 && player.m_21223_() <= 6; i++) Hosted.tick(1);
        Hosted.run("/tempestalmanac stop");
        assertTrue(player.m_21223_() > 6);
        assertTrue(player.m_21023_(MobEffects.f_19605_));
        assertFalse(Hosted.items(player.m_20182_(), 8, Content.HOLY_CRYSTAL.get()).isEmpty());
        // Waits the 700 ticks that calm also allows for fading before restoring full health.
        Hosted.tick(700);
        player.m_21153_(player.m_21233_());
    }
}
