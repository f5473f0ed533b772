package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.ClientBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J19: the aurora by night: regeneration and XP for the exposed player, falling stars with glowing loot. */
class AuroraTest {
    static final List<String> EFFECTS = new ArrayList<>();
    private static Consumer<dev.zendera.tempestalmanac.WeatherPayloads.Effect> client;

    static ServerPlayer player() {
        return Hosted.host().player;
    }

    static ServerLevel level() {
        return player().m_284548_();
    }

    /** The items of that kind within the distance of the player (horizontally). */
    static List<ItemEntity> items(Item item, double within) {
        ServerPlayer p = player();
        return level().m_6443_(ItemEntity.class, new AABB(p.m_20185_() - within, -64, p.m_20189_() - within,
                p.m_20185_() + within, 320, p.m_20189_() + within), e -> e.m_32055_().m_150930_(item));
    }

    /** Records the effect payloads the client plays from now on (they still play). */
    static void watchEffects() {
        EFFECTS.clear();
        client = ClientBridge.onEffect;
        ClientBridge.onEffect = e -> {
            EFFECTS.add(e.kind());
            client.accept(e);
        };
    }

    private final long dayTime = level().m_46468_();

    /** No rain for a long while (its end, if it rained, may bring fog: stopped too); the clock at that time of day. */
    static void clearSky(long timeOfDay) {
        level().m_8606_(0, 100000, false, false);
        Hosted.tick(20);
        Hosted.run("/tempestalmanac stop");
        level().setDayTime(timeOfDay);
    }

    /** Stops the phenomenon, puts the player back at spawn and the clock back, lets the client play effects unwatched. */
    static void calm(long dayTime) {
        Hosted.run("/tempestalmanac stop");
        player().m_6027_(0.5, 64, 0.5);
        level().setDayTime(dayTime);
        if (client != null) ClientBridge.onEffect = client;
        client = null;
    }

    @AfterEach
    void calm() {
        calm(dayTime);
    }

    @Test
    void exposedPlayerGetsRegenerationXpAndStars() {
        ServerPlayer p = player();
        clearSky(13000);
        watchEffects();
        int xp = p.f_36079_;
        assertEquals("Started Aurora for 9m.", Hosted.run("/tempestalmanac start aurora 9"));
        // fading in: below 0.2 nothing is given
        Hosted.tick(100);
        assertFalse(p.m_21023_(MobEffects.f_19605_));
        Hosted.tick(340);
        assertTrue(p.m_21023_(MobEffects.f_19605_));
        assertTrue(p.f_36079_ > xp, "an orb every 10 s reached the player");
        // a star falls 10 to 30 blocks away within its interval, glowing; it stops glowing 600 ticks later
        Item shard = Astralite.STAR_SHARD.get();
        List<ItemEntity> seen = items(shard, 32), stars = List.of();
        for (int t = 0; stars.isEmpty() && t < 6000; t += 20) {
            Hosted.tick(20);
            (stars = items(shard, 32)).removeAll(seen);
        }
        ItemEntity star = stars.get(0);
        assertTrue(star.m_142038_() && EFFECTS.contains("starfall"));
        double d = Math.hypot(star.m_20185_() - p.m_20185_(), star.m_20189_() - p.m_20189_());
        assertTrue(d >= 9.5 && d <= 31, "star at " + d);
        Hosted.tick(610);
        assertFalse(star.m_142038_());
        assertTrue(star.m_32059_() > 600 && !star.m_213877_());
    }

    @Test
    void shelteredPlayerGetsNothing() {
        ServerPlayer p = player();
        p.m_6027_(-200.5, 64, 0.5);
        level().m_7731_(new BlockPos(-201, 67, 0), Blocks.f_50069_.m_49966_(), 3);
        clearSky(13000);
        int xp = p.f_36079_;
        Hosted.run("/tempestalmanac start aurora 9");
        Hosted.tick(700);
        assertFalse(p.m_21023_(MobEffects.f_19605_));
        assertEquals(xp, p.f_36079_);
        level().m_7731_(new BlockPos(-201, 67, 0), Blocks.f_50016_.m_49966_(), 3);
    }
}
