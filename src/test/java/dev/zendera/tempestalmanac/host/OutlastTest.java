/*
 * Checks that outlasting an aurora pays Spell Atlas points and holy affinity only after enough
 * blessed time. A 1000-tick run followed by a stop earns nothing. A 1400-tick run earns 5 points,
 * 10 affinity and one message. Day time is set to 14000 for both runs and restored after.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.zendera.spellatlas.api.SpellAtlasApi;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** J25 with spell_atlas: outlasting a phenomenon, blessed for a minute and half its run, earns Spell Atlas points and school affinity. */
class OutlastTest {
    @Test
    void outlastingEarnsPointsAndAffinity() {
        ServerPlayer player = Hosted.host().player;
        int points = SpellAtlasApi.getPoints(player);
        // Cleared so the message count at the end counts only this test's messages.
        player.messages.clear();
        double holy = SpellAtlasApi.getAffinity(player, "irons_spellbooks:holy");
        var overworld = player.m_284548_();
        long dayTime = overworld.m_46468_();
        overworld.setDayTime(14000);
        // under a minute blessed: nothing
        Hosted.run("/tempestalmanac start aurora 3");
        // 1000 ticks is 50 seconds, short of the minute, so the following check expects unchanged
        // points.
        Hosted.tick(1000);
        Hosted.run("/tempestalmanac stop");
        // 700 ticks after the stop give any reward time to arrive before the points are compared.
        Hosted.tick(700);
        assertEquals(points, SpellAtlasApi.getPoints(player));
        Hosted.run("/tempestalmanac start aurora 3");
        // 1400 ticks is 70 seconds, past the minute.
        Hosted.tick(1400);
        Hosted.run("/tempestalmanac stop");
        Hosted.tick(700);
        overworld.setDayTime(dayTime);
        assertEquals(points + 5, SpellAtlasApi.getPoints(player));
        assertEquals(holy + 10, SpellAtlasApi.getAffinity(player, "irons_spellbooks:holy"), 1e-9);
        // Counted across both runs, so exactly one message also proves the short run sent none.
        assertEquals(1, player.messages.stream().filter(m -> m.text().getString().equals("You outlasted the Aurora")).count());
    }
}
