/*
 * Starts an aurora by command on the hosted server at night, then ticks the world to check what
 * reaches a player under open sky and what reaches one with a block overhead. The static effects
 * watch records the client's effect payloads from watchEffects until calm closes it. The exposed
 * test must open the watch before starting the aurora, or its starfall payloads go uncounted.
 * After each test, calm puts back the sky, the player's position and the day time captured when
 * the instance was built.
 */
package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.Hosted.items;
import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.ClientBridge;
import dev.zendera.tempestalmanac.WeatherPayloads;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J19: the aurora by night: regeneration and XP for the exposed player, falling stars with glowing loot. */
class AuroraTest {
    /** The effect payloads the client plays, once watched (calm ends the watch). */
    static Hosted.Watch<WeatherPayloads.Effect> effects;

    static void watchEffects() {
        effects = new Hosted.Watch<>(ClientBridge.onEffect, c -> ClientBridge.onEffect = c);
    }

    static long played(String kind) {
        return effects.stream().filter(e -> e.kind().equals(kind)).count();
    }

    /**
     * Read when JUnit builds the instance, before the test moves the clock, so the after-each step
     * can restore it.
     */
    private final long dayTime = level().m_46468_();

    /** Puts the sky, the clock and the player back, lets the client play effects unwatched. */
    static void calm(long dayTime) {
        Hosted.calm(dayTime);
        player().m_6027_(0.5, 64, 0.5);
        // Only the exposed test opens a watch, so this is null after the sheltered one.
        if (effects != null) effects.close();
        effects = null;
    }

    @AfterEach
    void calm() {
        calm(dayTime);
    }

    @Test
    void exposedPlayerGetsRegenerationXpAndStars() {
        ServerPlayer p = player();
        Hosted.calm(13000);
        watchEffects();
        int xp = p.f_36079_;
        assertEquals("Started Aurora for 9m.", Hosted.run("/tempestalmanac start aurora 9"));
        // fading in: below 0.2 nothing is given
        Hosted.tick(100);
        assertFalse(p.m_21023_(MobEffects.f_19605_));
        // 440 ticks in all since the start, by which point the fade-in is past the threshold.
        Hosted.tick(340);
        assertTrue(p.m_21023_(MobEffects.f_19605_));
        assertTrue(p.f_36079_ > xp, "an orb every 10 s reached the player");
        // a star falls 10 to 30 blocks away within its interval, glowing; it stops glowing 600 ticks later
        Item shard = Astralite.STAR_SHARD.get();
        // The shards already near the player are kept in seen, so only a newly fallen one counts
        // as the star.
        List<ItemEntity> seen = items(p.m_20182_(), 32, shard), stars = List.of();
        // Polls every 20 ticks for up to 6000; if nothing falls, stars stays empty and get(0)
        // below throws.
        for (int t = 0; stars.isEmpty() && t < 6000; t += 20) {
            Hosted.tick(20);
            (stars = items(p.m_20182_(), 32, shard)).removeAll(seen);
        }
        ItemEntity star = stars.get(0);
        assertTrue(star.m_142038_() && played("starfall") > 0);
        // Horizontal distance only, since height is left out; 9.5 and 31 leave slack around the 10
        // to 30 blocks.
        double d = Math.hypot(star.m_20185_() - p.m_20185_(), star.m_20189_() - p.m_20189_());
        assertTrue(d >= 9.5 && d <= 31, "star at " + d);
        // Ten ticks past the 600 that the glow lasts.
        Hosted.tick(610);
        assertFalse(star.m_142038_());
        assertTrue(star.m_32059_() > 600 && !star.m_213877_());
    }

    @Test
    void shelteredPlayerGetsNothing() {
        ServerPlayer p = player();
        // The player is moved well away from the origin, to the column under the block placed
        // next.
        p.m_6027_(-200.5, 64, 0.5);
        level().m_7731_(new BlockPos(-201, 67, 0), Blocks.f_50069_.m_49966_(), 3);
        Hosted.calm(13000);
        int xp = p.f_36079_;
        Hosted.run("/tempestalmanac start aurora 9");
        // 700 ticks, more than the 440 that sufficed under open sky.
        Hosted.tick(700);
        assertFalse(p.m_21023_(MobEffects.f_19605_));
        assertEquals(xp, p.f_36079_);
        level().m_7731_(new BlockPos(-201, 67, 0), Blocks.f_50016_.m_49966_(), 3);
    }
}
