package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.zendera.tempestalmanac.Gale;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import windspellbooks.WindSpellbooks;

/** J22 with wind_spellbooks: the gale blows airborne projectiles downwind and lifts gliders where the land rises downwind. */
class GaleTest {
    private final ServerPlayer player = Hosted.host().player;
    private final ServerLevel level = player.m_284548_();

    /** The height a glider starting at y 80 is at after 10 ticks. */
    private double glide() {
        // The same start height and downward motion on every call, so the flat and lifted heights
        // compare.
        player.m_6027_(player.m_20185_(), 80, player.m_20189_());
        player.m_20256_(new Vec3(0, -0.1, 0));
        player.m_36320_();
        Hosted.tick(10);
        return player.m_20186_();
    }

    /** A snowball {@code dx} blocks east of the player and 30 blocks up. */
    private Snowball ball(double dx) {
        Snowball ball = EntityType.f_20477_.m_20615_(level);
        ball.m_6027_(player.m_20185_() + dx, player.m_20186_() + 30, player.m_20189_());
        level.m_7967_(ball);
        return ball;
    }

    @Test
    void windPushesProjectilesAndLiftsGliders() {
        assertEquals("Started Gale for 5m.", Hosted.run("/tempestalmanac start gale 5"));
        Hosted.tick(300);
        // WindBoons: wind spells grow stronger for the player out in the gale
        assertTrue(player.m_21133_(WindSpellbooks.WIND_SPELL_POWER.get()) > 1.02);
        // The wind is taken as (x, z) components, from the seed and the day number; day =
        // floorDiv(dayTime, 24000).
        double[] wind = Gale.direction(level.m_7328_(), Math.floorDiv(level.m_46468_(), 24000L));
        Snowball ball = ball(0);
        Hosted.tick(20);
        Vec3 v = ball.m_20184_();
        // along is the velocity's dot product with the wind, across its 2D cross product. For a
        // wind of (1, 0) and v = (0.05, 0, 0.001): along = 0.05, across = -0.001.
        double along = v.f_82479_ * wind[0] + v.f_82481_ * wind[1], across = v.f_82479_ * wind[1] - v.f_82481_ * wind[0];
        // (the host stops horizontal motion below 0.003, so a wind near an axis loses its small part)
        assertTrue(along > 0.02 && Math.abs(across) < along / 10, v.toString());
        ball.m_146870_();
        // a ball near two players is blown as hard as one near only the first
        ServerPlayer other = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Other"));
        other.m_6027_(player.m_20185_() + 60, player.m_20186_(), player.m_20189_());
        level.m_7654_().m_6846_().placeNewPlayer(other);
        Snowball one = ball(-40), both = ball(30);
        Hosted.tick(20);
        // Removed before the assert, so a failure does not leave the extra player for later tests.
        level.m_7654_().m_6846_().m_11286_(other);
        // Equal velocities: wind from two nearby players is not added twice.
        assertEquals(one.m_20184_(), both.m_20184_());
        one.m_146870_();
        both.m_146870_();

        double flat = glide();
        // a ridge three blocks high, eight blocks downwind
        BlockPos ridge = BlockPos.m_274561_(player.m_146903_() + wind[0] * 8, 64, player.m_146907_() + wind[1] * 8);
        for (int y = 0; y < 3; y++) level.m_7731_(ridge.m_7918_(0, y, 0), Blocks.f_50069_.m_49966_(), 3);
        double lifted = glide();
        for (int y = 0; y < 3; y++) level.m_7731_(ridge.m_7918_(0, y, 0), Blocks.f_50016_.m_49966_(), 3);
        Hosted.run("/tempestalmanac stop");
        // Back on the ground, so later tests do not start mid-air.
        player.m_6027_(player.m_20185_(), 64, player.m_20189_());
        assertTrue(lifted > flat + 0.5, lifted + " " + flat);
        // The stopped gale fades out, and the spell power returns to exactly 1.0.
        Hosted.tick(700);
        assertEquals(1.0, player.m_21133_(WindSpellbooks.WIND_SPELL_POWER.get()), 1e-9);
    }
}
