/*
 * Checks the ley surge gifts. A player standing on a ley line, or a few blocks from a placed
 * pylon, gets all three effects; on the line they also get a message, a chime and one ley_touch
 * sound. Moving away makes the effects lapse. Both tests use spots far from spawn and start the
 * surge through surge(). The AfterEach puts back the dust interval and, through AuroraTest.calm,
 * the day time read when the test instance was built.
 */
package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.AuroraTest.played;
import static dev.zendera.tempestalmanac.host.Hosted.items;
import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.LeyLines;
import dev.zendera.tempestalmanac.Pylons;
import dev.zendera.tempestalmanac.WeatherConfig;
import dev.zendera.tempestalmanac.WeatherDirector;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J21: during a ley surge, a player on a ley line or near a live pylon gets the surge's gifts. */
class LeySurgeTest {
    /**
     * The lines are rebuilt from the level's seed on every call, so each test reads the same
     * geometry the director uses.
     */
    static LeyLines lines() {
        return LeyLines.of(WeatherDirector.leySeed(level()));
    }

    /** Starts a surge and waits until it is past its 0.3 threshold (fade 600). */
    static void surge() {
        // The reply must match exactly; the 9 is the run length in minutes, as the reply shows.
        assertEquals("Started Ley Surge for 9m.", Hosted.run("/tempestalmanac start ley_surge 9"));
        // 200 ticks into a 600-tick fade gives about 0.33, just past the 0.3 threshold.
        Hosted.tick(200);
    }

    static boolean gifted(ServerPlayer p) {
        // All three effects are needed; losing any one counts as not gifted.
        return p.m_21023_(MobEffects.f_19600_) && p.m_21023_(MobEffects.f_19596_) && p.m_21023_(MobEffects.f_19598_);
    }

    /**
     * Read when JUnit builds the instance for each test, before that test changes anything, so
     * calm can put the day time back.
     */
    private final long dayTime = level().m_46468_();

    @AfterEach
    void calm() {
        // 45 is the value other tests expect; the first test lowers it to 1.
        WeatherConfig.LEY_DUST_INTERVAL.set(45);
        AuroraTest.calm(dayTime);
    }

    @Test
    void onALineGetsEffectsDustMessageChimeAndTouch() {
        ServerPlayer p = player();
        Hosted.calm(2000);
        double[] at = lines().nearest(0, 700, 700);
        p.m_6027_(at[0], 64, at[1]);
        WeatherConfig.LEY_DUST_INTERVAL.set(1);
        AuroraTest.watchEffects();
        surge();
        assertTrue(gifted(p));
        assertEquals("[action bar] Ley energy surges through you", Hosted.last());
        assertTrue(ClientSteps.playing(Content.LEY_CHIME));
        assertEquals(1, played("ley_touch"));
        // every second a dust (interval 1), glowing; the arrival is not repeated
        Hosted.tick(60);
        // 60 ticks is three seconds, so with interval 1 at least three dusts lie within 2 blocks.
        assertTrue(items(p.m_20182_(), 2, Astralite.LEY_DUST.get()).size() >= 3);
        assertTrue(items(p.m_20182_(), 2, Astralite.LEY_DUST.get()).get(0).m_142038_());
        // Still 1 after the extra 60 ticks, so the arrival sound plays once per arrival and not
        // once per tick.
        assertEquals(1, played("ley_touch"));
        // off the line (40 blocks across it) the gifts lapse
        p.m_6027_(at[0] - 40 * lines().along(0)[1], 64, at[1] + 40 * lines().along(0)[0]);
        // Guards that the gifts lapse because the player left every line, not by chance near
        // another one.
        assertTrue(lines().distance(p.m_20185_(), p.m_20189_()) > 2);
        Hosted.tick(80);
        assertFalse(gifted(p));
    }

    @Test
    void nearALivePylonCountsAsALine() {
        ServerPlayer p = player();
        Hosted.calm(2000);
        // Placed far from spawn; the next line puts the player about 5 blocks east of it.
        Hosted.place(Pylons.PYLON_ITEM.get(), -3000, 3000);
        p.m_6027_(-2995.5, 64, 3000.5);
        // Ensures the gift in this test can only come from the pylon, not from a line.
        assertTrue(lines().distance(p.m_20185_(), p.m_20189_()) > 2);
        surge();
        assertTrue(gifted(p));
        // About 10 blocks from the pylon; the lapse shows the pylon's reach lies between the two
        // positions.
        p.m_6027_(-2990.5, 64, 3000.5);
        Hosted.tick(80);
        assertFalse(gifted(p));
    }
}
