package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;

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
        assertFalse(player.m_284548_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(8),
                e -> e.m_32055_().m_150930_(Content.HOLY_CRYSTAL.get())).isEmpty());
        Hosted.tick(700);
        player.m_21153_(player.m_21233_());
    }
}
