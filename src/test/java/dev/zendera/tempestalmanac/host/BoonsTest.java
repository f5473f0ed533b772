package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.Hosted.level;
import static dev.zendera.tempestalmanac.host.Hosted.player;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.zendera.tempestalmanac.WeatherConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J23: the phenomenon's spell boons as attribute modifiers on the blessed player, capped, and their clearing. */
class BoonsTest {
    private final long dayTime = level().m_46468_();

    @AfterEach
    void calm() {
        // Reset first: the test lowers the cap to 0.1, and a failed assertion would leave it
        // there.
        WeatherConfig.BOON_CAP.set(1.5);
        player().setGameMode("survival");
        AuroraTest.calm(dayTime);
    }

    @Test
    void blessedCappedAndClearedOnSpectatingLeavingAndLogout() {
        ServerPlayer p = player();
        Attribute holy = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("irons_spellbooks", "holy_spell_power"));
        double base = p.m_21051_(holy).m_22115_();
        Hosted.calm(13000);
        Hosted.run("/tempestalmanac start aurora 9");
        // at full strength (fade 800) the aurora line "aurora irons_spellbooks:holy_spell_power 0.2": +20% of the base
        Hosted.tick(840);
        assertEquals(base * 1.2, p.m_21133_(holy), 0.002);
        WeatherConfig.BOON_CAP.set(0.1);
        Hosted.tick(20);
        // With the cap at 0.1, the +20% is held to +10%.
        assertEquals(base * 1.1, p.m_21133_(holy), 1e-6);
        // a spectator is never blessed
        p.setGameMode("spectator");
        Hosted.tick(20);
        assertEquals(base, p.m_21133_(holy), 1e-9);
        p.setGameMode("survival");
        Hosted.tick(20);
        assertEquals(base * 1.1, p.m_21133_(holy), 1e-6);
        // leaving the overworld clears them at once
        Hosted.host().changeDimension(StandInHost.AETHER);
        // Checked with no tick in between: the change of dimension itself clears the boon.
        assertEquals(base, p.m_21133_(holy), 1e-9);
        Hosted.host().changeDimension(Level.f_46428_);
        Hosted.tick(20);
        assertEquals(base * 1.1, p.m_21133_(holy), 1e-6);
        // and so does logging out
        Hosted.restart();
        // Checked straight after the restart, before any tick could bless the player again.
        assertEquals(base, p.m_21133_(holy), 1e-9);
    }
}
