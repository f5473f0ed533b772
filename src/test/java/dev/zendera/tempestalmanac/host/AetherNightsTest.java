/*
 * Runs the mod's commands in the Aether on a hosted server and client. Its phenomena must follow
 * the Aether's own clock, slowed by a multiplier, and be refused by day or when they do not come
 * there. They must reach the player and the client, and stay apart from the overworld's weather.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.client.WeatherClient;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J26: in aether:the_aether the commands act on its own nights, slowed by the Aether's day multiplier. */
class AetherNightsTest {
    @Test
    void auroraAndMeteorsByNightInTheAether() {
        StandInHost host = Hosted.host();
        // The switch happens on both sides, which the next asserts check on the client level.
        host.changeDimension(StandInHost.AETHER);
        try {
            ServerLevel aether = host.player.m_284548_();
            assertEquals(StandInHost.AETHER, Minecraft.m_91087_().f_91073_.m_46472_());
            // With multiplier 3, day time 36000 divides to a time of day of 12000, reported as
            // day, so the aurora start is refused.
            aether.setDayTime(36000);
            // the multiplier read from AetherTimeAttachment: day time 36000 is only noon there
            assertTrue(Hosted.run("/tempestalmanac state").contains("clock multiplier 3, time of day 12000 (day)"));
            assertEquals("Aether phenomena only come at night.", Hosted.run("/tempestalmanac start aurora"));
            // 39000 divides to 13000, which the Aether treats as night, so starts are now
            // accepted.
            aether.setDayTime(39000);
            assertEquals("Blood Moon does not come to the Aether.", Hosted.run("/tempestalmanac start blood_moon"));
            // The trailing number is minutes, echoed back as 2m.
            assertEquals("Started Aurora for 2m.", Hosted.run("/tempestalmanac start aurora 2"));
            Hosted.tick(400);
            assertTrue(host.player.m_21023_(MobEffects.f_19605_));
            assertTrue(WeatherClient.intensity(Phenomenon.AURORA) > 0.3f);
            // the overworld's weather is untouched (a phenomenon from its own queue may run there)
            host.changeDimension(Level.f_46428_);
            assertFalse(Hosted.run("/tempestalmanac stop").contains("Aurora"));
            host.changeDimension(StandInHost.AETHER);
            assertEquals("Stopped Aurora.", Hosted.run("/tempestalmanac stop"));
            assertEquals("Started Meteor Shower for 5m.", Hosted.run("/tempestalmanac start meteor_shower 5"));
            Hosted.tick(2000);
            // After 2000 ticks of the shower, at least one item entity must lie in the enlarged
            // box around the player.
            assertFalse(aether.m_45976_(ItemEntity.class, host.player.m_20191_().m_82400_(64)).isEmpty());
            assertTrue(WeatherClient.intensity(Phenomenon.METEOR_SHOWER) > 0.3f);
            Hosted.run("/tempestalmanac stop");
        } finally {
            // Always returns to the overworld and refills health, so later tests sharing this host
            // start from the same state.
            host.changeDimension(Level.f_46428_);
            host.player.m_21153_(host.player.m_21233_());
        }
    }
}
