package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.TempestTab;
import dev.zendera.tempestalmanac.WeatherConfig;
import dev.zendera.tempestalmanac.client.WeatherClient;
import dev.zendera.tempestalmanac.port.Network;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J1: what TempestAlmanac's construction attaches, as the host loads it. */
class LoadingTest {
    @Test
    void modLoads() {
        Hosted.host();
        // registry entries, the creative tab filled by the host's tab events
        assertNotNull(BuiltInRegistries.f_257033_.m_7745_(Content.id("barometer")));
        assertNotNull(BuiltInRegistries.f_256975_.m_7745_(Content.id("ley_pylon")));
        assertTrue(TempestTab.TAB.get().m_260957_().stream().anyMatch(s -> s.m_150930_(Content.BAROMETER.get())));
        // the common config read from the run folder, the payload channel
        assertEquals(2, WeatherConfig.hazard());
        assertNotNull(Network.channel());
        // game-bus listeners: WeatherEvents registers the commands, FragmentFuel burns fragments
        assertTrue(Hosted.run("/tempestalmanac forecast").startsWith("Forecast"));
        FurnaceFuelBurnTimeEvent fuel = new FurnaceFuelBurnTimeEvent(new ItemStack(Content.METEORITE_FRAGMENT.get()), -1);
        MinecraftForge.EVENT_BUS.post(fuel);
        assertEquals(3200, fuel.getBurnTime());
        // the client half: its overlays registered in the mod's namespace
        assertTrue(Minecraft.m_91087_().f_91065_.order.contains(Content.id("barometer")));
        // the channel carries the weather state to the client, whose ticks take it in
        Hosted.run("/tempestalmanac start fog");
        Hosted.tick(100);
        assertTrue(WeatherClient.intensity(Phenomenon.FOG) > 0f);
        // and a frame shows it: the fog closes in, the indicator is drawn
        StandInHost.Frame frame = Hosted.host().frame(0f);
        assertTrue(frame.fog().getFarPlaneDistance() < 192f);
        assertTrue(frame.gui().drawn.stream().anyMatch(d -> d.kind().equals("item")));
        Hosted.run("/tempestalmanac stop");
    }
}
