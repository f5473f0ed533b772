/*
 * Checks when kills during a blizzard add extra drops. No drops come while it is still fading in
 * at 60 ticks; drops do come after 660 ticks in a cold biome. Kills in the Aether and kills in a
 * warm biome add nothing. kill and spawn from Hosted do the killing. The AfterEach puts back the
 * warm biome and, through AuroraTest.calm, the saved day time.
 */
package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.Hosted.kill;
import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static dev.zendera.tempestalmanac.host.Hosted.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J24: which kills in a blizzard add its drops: not while it fades in, not where it rains, not outside the overworld. */
class RewardsTest {
    private final long dayTime = level().m_46468_();

    @AfterEach
    void calm() {
        // The biome is set back to temperature 0.8; the test itself uses -0.5.
        level().setBiome(new Biome(true, 0.8f));
        AuroraTest.calm(dayTime);
    }

    @Test
    void blizzardKillsCountOnlyAtStrengthUnderSnowInTheOverworld() {
        level().setBiome(new Biome(true, -0.5f));
        level().m_8606_(0, 100000, true, false);
        Hosted.run("/tempestalmanac start blizzard");
        Hosted.tick(60);
        // After only 60 ticks the blizzard is still fading in, so 40 kills add no drops.
        assertEquals(0, kill(40, 2000, 0, true).size());
        // 660 ticks in total, enough for the blizzard to be at strength.
        Hosted.tick(600);
        var drops = kill(40, 2000, 0, true);
        // More than 3 drops from 40 kills.
        assertTrue(drops.size() > 3, "rime shards out in the snow");
        assertFalse(drops.stream().anyMatch(ItemEntity::m_142038_));
        // a kill in the Aether adds nothing
        var aether = Hosted.host().server.m_129880_(StandInHost.AETHER);
        AABB box = new AABB(-2, 60, -2, 2, 70, 2);
        // Baseline item count in the box, so only items the kills add would change it.
        int before = aether.m_45976_(ItemEntity.class, box).size();
        // 40 mobs at (0, 0) in the Aether, each hit for 1000 as the player's attack.
        for (int i = 0; i < 40; i++) spawn(aether, 0, 0).m_6469_(player().m_269291_().playerAttack(player()), 1000f);
        assertEquals(before, aether.m_45976_(ItemEntity.class, box).size());
        // where it rains instead of snowing, kills add nothing
        level().setBiome(new Biome(true, 0.8f));
        // The blizzard is still running; only the biome changed, so the empty result comes from
        // the warmer temperature.
        assertEquals(0, kill(40, 2000, 0, true).size());
    }
}
