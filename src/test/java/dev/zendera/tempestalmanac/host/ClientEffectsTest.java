package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Pylons;
import dev.zendera.tempestalmanac.WeatherPayloads;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J43 the effect payloads' visuals, J44 the astralite glow layer, J45 a placed pylon's beam and effects. */
class ClientEffectsTest {
    /** J43: each kind of Effect payload the server sends near the player shows as its particles; impact flashes. */
    @Test
    void effectPayloadsShowTheirParticles() {
        StandInHost host = Hosted.host();
        ServerLevel level = host.player.m_284548_();
        // Five blocks off the player, so the payload is sent near enough to reach the client.
        Vec3 near = host.player.m_20182_().m_82520_(5, 0, 0);
        // kind, the particles it makes at once (a starfall's come as the star falls and bursts)
        for (Object[] kind : new Object[][] {{"impact", 59}, {"crater", 38}, {"ley_touch", 16}, {"starfall", 0}}) {
            int before = ClientSteps.made();
            WeatherPayloads.effect(level, (String) kind[0], near, 48);
            Hosted.tick(1);
            // At least the listed count, since other particles can be made in the same tick.
            assertTrue(ClientSteps.made() - before >= (int) kind[1], kind[0] + " made " + (ClientSteps.made() - before));
            // An impact also flashes the screen: a fill in that colour, with alpha masked off.
            if (kind[0].equals("impact")) assertTrue(host.frame(0f).gui().drawn.stream()
                    .anyMatch(d -> d.kind().equals("fill") && (d.colour() & 0xFFFFFF) == 0xF4F0FF));
        }
        // the star falls 20 ticks from high up (its trail beyond particle range) and bursts into 25 on landing
        int falling = ClientSteps.made();
        Hosted.tick(20);
        // 25 from the burst plus at least 5 from the fall.
        assertTrue(ClientSteps.made() - falling >= 25 + 5);
    }

    /** J44: astralite armour glows on the player and on an armour stand, at night even in calm weather. */
    @Test
    void astraliteArmourGlowsOnPlayersAndArmourStands() {
        StandInHost host = Hosted.host();
        ServerLevel level = host.player.m_284548_();
        // Set to night, so the glow shows even with no phenomenon running.
        ClientSteps.night();
        host.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Astralite.HELMET.get()));
        ArmorStand stand = EntityType.f_20529_.m_20615_(level);
        // Three blocks along x, so the stand's vertices can be told from the player's by x near 3.
        stand.m_6027_(host.player.m_20185_() + 3, host.player.m_20186_(), host.player.m_20189_());
        stand.m_8061_(EquipmentSlot.LEGS, new ItemStack(Astralite.LEGGINGS.get()));
        level.m_7967_(stand);
        // Whatever fails, the stand, the helmet and the clock are put back for later tests.
        try {
            Hosted.tick(1);
            List<StandInHost.Vertex> glow = host.frame(0f).world().stream().filter(v -> v.type().contains("astralite_layer")).toList();
            // the helmet's head and hat on the player (layer 1), the leggings' body and legs on the stand (layer 2)
            assertEquals(2, glow.stream().filter(v -> v.type().contains("layer_1") && Math.abs(v.x()) < 1).count());
            assertEquals(3, glow.stream().filter(v -> v.type().contains("layer_2") && Math.abs(v.x() - 3) < 1).count());
            // Every glow vertex has some blue and is fully opaque.
            assertTrue(glow.stream().allMatch(v -> v.b() > 0.1f && v.a() == 1f));
        } finally {
            stand.m_146870_();
            host.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            ClientSteps.morning();
        }
    }

    /** J45: a placed pylon's node draws a violet beam and, near the player, rising glows and a hum. */
    @Test
    void placedPylonShowsItsBeamGlowsAndHum() {
        StandInHost host = Hosted.host();
        BlockPos pylon = Hosted.place(Pylons.PYLON_ITEM.get(), 20, 20);
        try {
            // glows rise and, within its 160-tick cycle, the node hums (once: not the ley surge's loop)
            int made = ClientSteps.made();
            // Up to 200 ticks, more than one 160-tick cycle, so the hum must have played by then.
            assertTrue(Hosted.until(200, () -> ClientSteps.made() > made && Minecraft.m_91087_().m_91106_().playing()
                    .stream().anyMatch(s -> s.m_7904_().equals(Content.LEY_HUM.get().m_11660_()) && !s.m_7775_())));
            List<StandInHost.Vertex> beam = host.frame(0f).world().stream().filter(v -> v.type().startsWith("beacon_beam")).toList();
            assertEquals(2, beam.size());
            Vec3 eye = host.player.m_20182_();
            // Vertex x is relative to the player: the pylon block's centre minus the player's x.
            assertEquals(pylon.m_123341_() + 0.5 - eye.f_82479_, beam.get(0).x(), 0.01);
            // The beam reaches at least 6 blocks up.
            assertTrue(beam.get(1).y() - beam.get(0).y() >= 6);
            // Blue over red over green, a violet.
            assertTrue(beam.get(0).b() > beam.get(0).r() && beam.get(0).r() > beam.get(0).g());
        } finally {
            host.breakBlock(pylon);
            host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
        // One tick later, the beam is gone along with the block.
        Hosted.tick(1);
        assertTrue(host.frame(0f).world().stream().noneMatch(v -> v.type().startsWith("beacon_beam")));
    }
}
