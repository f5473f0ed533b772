package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.Hosted.kill;
import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static dev.zendera.tempestalmanac.host.Hosted.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.WeatherState;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J20: the seeded blood-moon night, its chat warning, monsters spawning boosted, and their kill drops. */
class BloodMoonTest {
    static WeatherState state() {
        return WeatherState.get(level().m_7654_());
    }

    /**
     * The first queued entry of that phenomenon, or null when none is planned.
     */
    static WeatherState.Scheduled queued(Phenomenon p) {
        return state().queue().stream().filter(s -> s.type() == p).findFirst().orElse(null);
    }

    /** Whether the player got a chat line with that text since message number from. */
    static boolean told(int from, String text) {
        List<Player.Message> all = player().messages;
        return all.subList(from, all.size()).stream().anyMatch(m -> !m.actionBar() && m.text().getString().equals(text));
    }

    private final long dayTime = level().m_46468_();

    @AfterEach
    void calm() {
        AuroraTest.calm(dayTime);
    }

    @Test
    void warnedNightBoostsMonstersAndDropsSigils() {
        // evening of each second day until a blood moon is planned (the forecast runs two days ahead)
        WeatherState.Scheduled moon = null;
        // Capped at 100 days. If no moon is queued by then, moon stays null and the next line
        // throws.
        for (long day = 0; moon == null && day < 100; day += 2) {
            Hosted.calm(day * 24000 + 10000);
            moon = queued(Phenomenon.BLOOD_MOON);
        }
        // start is a game time, so the gap from the current game time is added to the day time.
        // This gives the day time at which the moon rises.
        long rises = level().m_46468_() + moon.start() - level().m_46467_();
        // candidate nights fall on every eighth day; the seed picks it again after a time jump
        assertEquals(0, rises / 24000 % 8);
        // Jumps to the evening of that same day. After a tick, the queue must name the same start
        // again.
        level().setDayTime(rises / 24000 * 24000 + 10000);
        Hosted.tick(20);
        moon = queued(Phenomenon.BLOOD_MOON);
        assertEquals(rises, level().m_46468_() + moon.start() - level().m_46467_());
        // the warning comes in chat with the toll, 2 minutes (bloodMoonWarning 120 s) ahead
        int from = player().messages.size();
        String warning = "The moon begins to redden...";
        while (level().m_46467_() < moon.start() - 2500) Hosted.tick(20);
        assertFalse(told(from, warning));
        while (!told(from, warning) && level().m_46467_() < moon.start()) Hosted.tick(20);
        // The loop waited to start - 2500 with no warning. Here the line must come less than 120
        // ticks after start - 2400 (120 s ahead).
        assertTrue(level().m_46467_() - (moon.start() - 2400) < 120);
        assertTrue(ClientSteps.playing(Content.BLOOD_MOON_TOLL));
        // it rises; once past 0.3 a spawning monster comes with +100% (hazard level 2) health and damage, at full health
        while (state().active() == null || state().active().intensity(level().m_46467_()) < 0.3f) Hosted.tick(20);
        assertEquals(Phenomenon.BLOOD_MOON, state().active().type());
        // A second zombie goes in the Aether, to show the boost stays in the overworld.
        Zombie zombie = spawn(level(), 1000, 5), other = spawn(Hosted.host().server.m_129880_(StandInHost.AETHER), 5, 5);
        // Zombie health 20 doubled is 40, and attack damage 3 doubled is 6.
        assertEquals(40f, zombie.m_21223_());
        assertEquals(6.0, zombie.m_21133_(Attributes.f_22281_), 1e-9);
        // not in the Aether
        assertEquals(20f, other.m_21223_());
        // Discarded rather than killed, so they add no drops to the counts that follow.
        zombie.m_146870_();
        other.m_146870_();
        // a third of the kills by the player add a blood sigil; other deaths add nothing
        List<ItemEntity> drops = kill(60, 1000, 5, true);
        // A third of 60 is 20. The wide bounds of 6 to 39 leave room for the dice.
        assertTrue(drops.size() > 5 && drops.size() < 40, drops.size() + " of 60");
        assertTrue(drops.stream().allMatch(d -> d.m_32055_().m_150930_(Astralite.BLOOD_SIGIL.get())));
        // Unlike the falling stars, sigils do not glow.
        assertFalse(drops.get(0).m_142038_());
        assertEquals(0, kill(20, 1000, 5, false).size());
    }
}
