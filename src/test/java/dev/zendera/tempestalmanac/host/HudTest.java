package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J27 the barometer held, J36 its HUD, J37 the indicator icons and the inventory cards, on the frame's record. */
class HudTest {
    @AfterEach
    void done() {
        // Both hands emptied, so a barometer does not carry its HUD into later tests.
        Hosted.host().player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Hosted.host().player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        ClientSteps.done();
    }

    @Test
    void barometerHudShowsTheForecast() {
        StandInHost host = Hosted.host();
        Hosted.run("/tempestalmanac start fog 5");
        Hosted.tick(200);
        // Nothing held yet, so no barometer line.
        assertTrue(ClientSteps.texts(host.frame(0f)).stream().noneMatch(t -> t.startsWith("Barometer")));
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Content.BAROMETER.get()));
        // One tick for the held item to show on the HUD.
        Hosted.tick(1);
        List<String> hud = ClientSteps.texts(host.frame(0f));
        // the same as the forecast command: season, the phenomenon with its % and countdown, up to three entries
        List<String> forecast = List.of(Hosted.run("/tempestalmanac forecast").split("\n"));
        // The first line with "Forecast" turned to "Barometer", and the second without its first
        // five characters.
        List<String> want = new ArrayList<>(List.of(forecast.get(0).replace("Forecast", "Barometer"), forecast.get(1).substring(5)));
        forecast.stream().filter(l -> l.startsWith("In ")).limit(3).forEach(want::add);
        // With no "In " entries, the HUD shows this placeholder instead.
        if (want.size() == 2) want.add("Nothing on the horizon");
        assertEquals(want, hud);
        // A single digit of minutes for the five-minute fog.
        assertTrue(hud.get(1).matches("Fog \\(\\d+%\\) ends in \\dm"), hud.get(1));
        // held in the other hand it shows as well
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        host.player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Content.BAROMETER.get()));
        Hosted.tick(1);
        assertTrue(ClientSteps.texts(host.frame(0f)).stream().anyMatch(t -> t.startsWith("Barometer")));
    }

    @Test
    void indicatorWhereTheConfigSaysAndCardsInTheInventory() {
        StandInHost host = Hosted.host();
        // Only fog shows, so the icon list holds one entry.
        ClientSteps.only(Phenomenon.FOG);
        Hosted.tick(1000);
        // gui 427 x 240; one icon left of the hotbar by default, its item inset by 2
        assertEquals(List.of("98,213"), fogIcons(host.frame(0f)));
        ClientConfig.INDICATOR.set(ClientConfig.Corner.TOP_RIGHT);
        ClientConfig.INDICATOR_X.set(10);
        ClientConfig.INDICATOR_Y.set(5);
        try {
            // Top right, moved in by 10 and down by 5.
            assertEquals(List.of("395,11"), fogIcons(host.frame(0f)));
        } finally {
            ClientConfig.INDICATOR.set(null);
            ClientConfig.INDICATOR_X.set(null);
            ClientConfig.INDICATOR_Y.set(null);
        }
        // the inventory: a card left of the panel with the name, time left and what it does
        Minecraft.m_91087_().m_91152_(new InventoryScreen());
        try {
            List<GuiGraphics.Drawn> card = host.frame(0f).gui().drawn;
            assertTrue(card.contains(new GuiGraphics.Drawn("text", "Fog", 31, 41, 49, 49, 0xFFFFFFFF)));
            assertTrue(card.stream().anyMatch(d -> d.text().equals("Monsters see you less.")));
        } finally {
            // The screen closes even when an assert fails.
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    private static List<String> fogIcons(StandInHost.Frame frame) {
        return frame.gui().drawn.stream().filter(d -> d.kind().equals("item") && d.text().endsWith("mist_pearl"))
                .map(d -> d.x() + "," + d.y()).toList();
    }
}
