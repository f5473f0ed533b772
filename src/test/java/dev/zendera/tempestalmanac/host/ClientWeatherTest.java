package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.client.WeatherClient;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.StandInHost;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J38-J42, J47: the client's mirror of the weather and what it shows and plays, from commands and ticks. */
class ClientWeatherTest {
    @AfterEach
    void done() {
        ClientSteps.done();
    }

    /** J39 fog, J41 wisps living their lifetimes, J42 the fog loop starting and stopping. */
    @Test
    void fogClosesInShowsWispsAndPlaysItsLoop() {
        StandInHost host = Hosted.host();
        ClientSteps.only(Phenomenon.FOG);
        // By 300 ticks the loop has started while the fog still fades in. The 400 that follow
        // bring it to full strength.
        Hosted.tick(300);
        assertTrue(ClientSteps.playing(Content.FOG_AMBIENT));
        Hosted.tick(400);
        StandInHost.Frame frame = host.frame(0f);
        // Full fog draws the far plane in from 192 to 16 blocks.
        assertEquals(16f, frame.fog().getFarPlaneDistance(), 0.01f);
        assertEquals(0f, frame.fog().getNearPlaneDistance(), 0.01f);
        float r = frame.fogColour().getRed(), b = frame.fogColour().getBlue();
        // Grey: blue close to red and short of white.
        assertTrue(b < 0.85f && b - r < 0.1f, "grey fog " + r + " " + b);
        assertTrue(ClientSteps.made(Content.FOG_WISP.get()) > 0);
        // A copy of the particles alive now, to compare against the ones alive after the stop.
        List<Particle> alive = List.copyOf(Minecraft.m_91087_().f_91061_.particles());
        assertTrue(alive.stream().anyMatch(p -> p.getClass().getSimpleName().equals("WeatherParticle")));
        // stopped: it fades out, the wisps die at their lifetime, the loop stops itself
        Hosted.run("/tempestalmanac stop");
        // 201 ticks, past the fade out and the wisps' lifetime.
        Hosted.tick(201);
        // No particle alive before the stop is still alive.
        assertTrue(Collections.disjoint(alive, Minecraft.m_91087_().f_91061_.particles()));
        // The loop stops itself, so this waits up to 1000 ticks for it.
        assertTrue(Hosted.until(1000, () -> !ClientSteps.playing(Content.FOG_AMBIENT)));
        assertEquals(0f, WeatherClient.intensity(Phenomenon.FOG));
        assertEquals(192f, host.frame(0f).fog().getFarPlaneDistance());
    }

    /** J39: the blood moon's red haze and nearer fog; the aurora's green on the ground light and its sky drawing. */
    @Test
    void nightPhenomenaTintTheFogAndTheGroundLight() {
        StandInHost host = Hosted.host();
        ClientSteps.night();
        ClientSteps.only(Phenomenon.BLOOD_MOON);
        Hosted.tick(700);
        StandInHost.Frame frame = host.frame(0f);
        // The blood moon draws the far plane to 55% of 192, about 105.6 blocks.
        assertEquals(192f * 0.55f, frame.fog().getFarPlaneDistance(), 0.5f);
        float r = frame.fogColour().getRed();
        assertTrue(r > frame.fogColour().getGreen() && r > frame.fogColour().getBlue());
        // Entry 15 * 16 is read as the open sky and entry 0 as a cave.
        Vector3f open = frame.lightmap()[15 * 16];
        assertTrue(open.x > open.y && open.x > open.z, "red ground light " + open);
        // Re-setting the disabled list turns off the blood moon as well.
        ClientSteps.only(Phenomenon.AURORA);
        Hosted.tick(700);
        frame = host.frame(0.5f);
        open = frame.lightmap()[15 * 16];
        Vector3f cave = frame.lightmap()[0];
        // the aurora's colour, drifting between green and violet, added where the sky is open
        assertTrue(open.y > open.x + 0.02f && open.z > open.x + 0.02f, "aurora ground light " + open);
        // No tint where there is no sky, so the cave's red and green stay equal.
        assertEquals(cave.x, cave.y, 1e-6f);
        ClientSteps.morning();
    }

    /** J40 frost on the screen edges and J41 snow streaks, in a blizzard where it snows. */
    @Test
    void blizzardFrostsTheScreenWhereItSnows() {
        StandInHost host = Hosted.host();
        ServerLevel level = host.player.m_284548_();
        Biome plains = level.m_204166_(host.player.m_20183_()).m_203334_();
        // A biome cold enough for snow, since the frost and streaks show only where it snows.
        level.setBiome(new Biome(true, -0.5f));
        try {
            ClientSteps.only(Phenomenon.BLIZZARD);
            Hosted.tick(300);
            assertTrue(host.frame(0f).gui().drawn.stream().anyMatch(d -> d.kind().equals("blit")
                    && d.text().equals("tempest_almanac:textures/misc/frost_edge.png") && d.colour() >>> 24 > 50));
            assertTrue(ClientSteps.made(Content.SNOW_STREAK.get()) > 0);
            assertTrue(ClientSteps.playing(Content.BLIZZARD_WIND));
        } finally {
            // The biome goes back even if an assertion fails.
            level.setBiome(plains);
        }
    }

    /** J38 strike warnings tracked: the charge sound (J42), sparks (J41), and the flash as it lands (J40). */
    @Test
    void strikeWarningChargesSparksAndFlashes() {
        StandInHost host = Hosted.host();
        ClientSteps.only(Phenomenon.MAGIC_STORM);
        // Up to 3000 ticks for the storm's first strike warning.
        assertTrue(Hosted.until(3000, () -> ClientSteps.playing(Content.STORM_CHARGE)));
        int sparks = ClientSteps.made(Content.STORM_SPARK.get());
        Hosted.tick(5);
        assertTrue(ClientSteps.made(Content.STORM_SPARK.get()) > sparks);
        // The flash must come within 60 ticks of the charge.
        assertTrue(Hosted.until(60, () -> host.frame(0f).gui().drawn.stream()
                .anyMatch(d -> d.kind().equals("fill") && (d.colour() & 0xFFFFFF) == 0xF4F0FF)));
    }

    /** J38 meteors tracked: the whistle (J42) and the trail (J41) of a meteor in a shower. */
    @Test
    void meteorWhistlesAndTrails() {
        // Set to night, so the shower runs in the dark.
        ClientSteps.night();
        ClientSteps.only(Phenomenon.METEOR_SHOWER);
        assertTrue(Hosted.until(3000, () -> ClientSteps.playing(Content.METEOR_WHISTLE)));
        int trail = ClientSteps.made(Content.METEOR_TRAIL.get());
        Hosted.tick(5);
        assertTrue(ClientSteps.made(Content.METEOR_TRAIL.get()) > trail);
        ClientSteps.morning();
    }

    /** J47: logging out clears the client's weather and stops its loops; J38: on logging in again the mirror eases
     * toward the running fog. */
    @Test
    void loggingOutClearsTheWeatherAndLoggingInEasesBack() {
        ClientSteps.only(Phenomenon.FOG);
        Hosted.tick(700);
        assertTrue(WeatherClient.intensity(Phenomenon.FOG) == 1f && ClientSteps.playing(Content.FOG_AMBIENT));
        Hosted.restart();
        assertEquals(0f, WeatherClient.intensity(Phenomenon.FOG));
        assertFalse(ClientSteps.playing(Content.FOG_AMBIENT));
        // The far plane is back to 192 at once, with no fade.
        assertEquals(192f, Hosted.host().frame(0f).fog().getFarPlaneDistance());
        Hosted.tick(1);
        // The mirror closes 8% of the gap each tick: 0.08 after one tick, and 1 - 0.92^9 (about
        // 0.53) after nine.
        assertEquals(0.08f, WeatherClient.intensity(Phenomenon.FOG), 1e-4f);
        Hosted.tick(8);
        assertEquals(1f - Math.pow(0.92, 9), WeatherClient.intensity(Phenomenon.FOG), 1e-3f);
        assertTrue(Hosted.until(100, () -> WeatherClient.intensity(Phenomenon.FOG) == 1f));
    }
}
