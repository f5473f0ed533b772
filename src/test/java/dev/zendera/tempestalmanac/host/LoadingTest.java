package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.client.WeatherClient;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** J1: what TempestAlmanac's construction attaches, as the host loads it. */
class LoadingTest {
    @Test
    void modLoads() {
        Hosted.host();
        // registry entries (the tabs: ItemsTest; the config: SavedDataTest; the game-bus listeners: the commands')
        assertNotNull(BuiltInRegistries.f_257033_.m_7745_(Content.id("barometer")));
        assertNotNull(BuiltInRegistries.f_256975_.m_7745_(Content.id("ley_pylon")));
        // the client half: its overlays registered in the mod's namespace
        assertTrue(Minecraft.m_91087_().f_91065_.order.contains(Content.id("barometer")));
        // the payload channel carries the weather state to the client, whose ticks take it in
        Hosted.run("/tempestalmanac start fog");
        // 100 ticks give the payload time to reach the client and be taken in.
        Hosted.tick(100);
        assertTrue(WeatherClient.intensity(Phenomenon.FOG) > 0f);
        // Stopped so that later tests start without fog.
        Hosted.run("/tempestalmanac stop");
    }
}
