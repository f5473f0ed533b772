package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.WeatherConfig;
import dev.zendera.tempestalmanac.client.fx.ClientFx;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;

/**
 * The same host with only curios loaded: the other mods' jobs stay away and the rest runs. It needs a JVM of
 * its own (the pom's surefire execution "without-mods"), as the mods are loaded once per JVM.
 */
class WithoutModsTest {
    @Test
    void runsWithoutTheOtherMods() throws Exception {
        // A fresh temp directory each run, so no world from an earlier run is loaded.
        Path run = Files.createTempDirectory("tempest-bare");
        // Only curios is loaded, so the other mods' entries checked below must be absent.
        StandInHost.load(run, Set.of("curios"));
        StandInHost host = new StandInHost(run.resolve("world").toFile(), 1234L);
        // Nothing comes back for the Aether key, as the Aether mod is not loaded.
        assertNull(host.server.m_129880_(StandInHost.AETHER));
        // Without the other mods, the astral_spell_power entry is not registered either.
        assertNull(BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("tempest_almanac", "astral_spell_power")));
        // the own calendar: 8 days a sub-season
        host.server.m_129783_().setDayTime(16 * 24000L);
        assertTrue(String.join("\n", host.command("/tempestalmanac season", 4)).startsWith("Sub-season late_spring (thunder allowed: true)"));
        // the selftest's meteor lands near the player: vanilla sparks, no Lodestone, no shake
        WeatherConfig.CRATERS.set(false);
        String out = String.join("\n", host.command("/tempestalmanac selftest", 4));
        // The output is passed along, so a failure shows which selftest step broke.
        assertTrue(out.endsWith("ALL PASSED"), out);
        host.tick();
        assertFalse(ClientFx.lodestone());
        assertTrue(ClientSteps.made(ParticleTypes.f_175830_) >= 40);
        assertTrue(ScreenshakeHandler.INSTANCES.isEmpty());
        host.stop();
    }
}
