/*
 * Runs each /tempestalmanac subcommand through the hosted player and checks the reply text. A
 * second argument of 0 runs it without operator rights, which only the forecast accepts. The
 * completion test posts RegisterCommandsEvent into a fresh dispatcher of its own, so it sees just
 * the registered tree. The selftest turns craters off for its run and turns them back on in a
 * finally block.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;

import dev.zendera.tempestalmanac.WeatherConfig;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

/** J2-J8: each /tempestalmanac subcommand as the operator player runs it. */
class CommandsTest {
    @Test
    void forecast() {
        String out = Hosted.run("/tempestalmanac forecast", 0);
        // Needs a header line and at least one forecast line below it.
        assertTrue(out.startsWith("Forecast - Early Spring\n") && out.split("\n").length > 1, out);
        // anyone may ask for the forecast; the rest needs an operator
        assertFalse(Hosted.run("/tempestalmanac state", 0).startsWith("Tempest Almanac state"));
    }

    @Test
    void state() {
        String out = Hosted.run("/tempestalmanac state");
        assertTrue(out.startsWith("Tempest Almanac state at game time "), out);
        assertTrue(out.contains("\n vanilla: raining="), out);
    }

    @Test
    void season() {
        String out = Hosted.run("/tempestalmanac season");
        assertTrue(out.startsWith("Sub-season early_spring (thunder allowed: "), out);
        assertTrue(out.contains("\n meteor_shower per day 5%"), out);
    }

    @Test
    void startAndStop() {
        assertEquals("Unknown phenomenon: nope", Hosted.run("/tempestalmanac start nope"));
        assertEquals("Started Aurora for 3m.", Hosted.run("/tempestalmanac start aurora 3"));
        assertTrue(Hosted.run("/tempestalmanac state").contains(" active: aurora "));
        assertEquals("Stopped Aurora.", Hosted.run("/tempestalmanac stop"));
        // Lets the stopped aurora fade out; only after that does a second stop find nothing
        // active.
        Hosted.tick(700);
        assertEquals("No phenomenon is active.", Hosted.run("/tempestalmanac stop"));
    }

    @Test
    void startSuggestsThePhenomenaByNameStart() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        var player = Hosted.host().player;
        var source = new CommandSourceStack(player.m_284548_(), 4, player, c -> {});
        // blood_moon is suggested although its id does not begin with m, and the list is not
        // alphabetical, so this fixes both the matching and the order.
        assertEquals(List.of("magic_storm", "meteor_shower", "blood_moon"),
                dispatcher.getCompletionSuggestions("tempestalmanac start m", source).join().getList());
    }

    @Test
    void reroll() {
        // Any count matches, including zero.
        assertTrue(Hosted.run("/tempestalmanac reroll").matches("Forecast rerolled: \\d+ phenomena queued\\."));
    }

    @Test
    void selftest() {
        // Its meteor leaves a crater at craterChance (35%), and then "meteor impact changes no
        // block" fails: the mod's own dice. Craters are turned off for this run, as an operator would.
        WeatherConfig.CRATERS.set(false);
        // Declared outside the try so the assertions after the finally block can read it.
        String out;
        try {
            Hosted.run("/tempestalmanac start fog");
            // Gives the fog time to set in, since the line checked below is the fog's.
            Hosted.tick(600);
            out = Hosted.run("/tempestalmanac selftest");
            Hosted.run("/tempestalmanac stop");
        } finally {
            // Runs even if a command throws, so later tests still have craters on.
            WeatherConfig.CRATERS.set(true);
        }
        assertTrue(out.contains("\nPASS fog lowers visibility to monsters"), out);
        assertTrue(out.endsWith("\nTempest Almanac selftest: ALL PASSED"), out);
    }
}
