package dev.zendera.tempestalmanac.host;

import static dev.zendera.tempestalmanac.host.Hosted.level;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.ActivePhenomenon;
import dev.zendera.tempestalmanac.ClientBridge;
import dev.zendera.tempestalmanac.Forecast;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.PhenomenonDef;
import dev.zendera.tempestalmanac.PhenomenonDefs;
import dev.zendera.tempestalmanac.WeatherConfig;
import dev.zendera.tempestalmanac.WeatherDirector;
import dev.zendera.tempestalmanac.WeatherPayloads;
import dev.zendera.tempestalmanac.WeatherState;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J9: the director turning vanilla weather and the days into phenomena, as ticks pass. */
class DirectorTest {
    /**
     * Static so the static helper sentOn can read it; replaced before each test and its hook put
     * back after.
     */
    static Hosted.Watch<WeatherPayloads.State> SENT;
    private long dayTime;

    static PrimaryLevelData weather() {
        return (PrimaryLevelData) level().m_6106_();
    }

    /**
     * Null when no phenomenon runs, which the asserts on it rely on.
     */
    static ActivePhenomenon active() {
        return WeatherState.get(level().m_7654_()).active();
    }

    /** Calm at the day time (Hosted.calm), the fading waited out in creative mode, unharmed. */
    static void calm(long time) {
        // Creative while the stopped phenomenon fades out over its 600 ticks, so nothing it does
        // can hurt or freeze the player. The 700 ticks leave a margin past the fade.
        Hosted.host().player.setGameMode("creative");
        Hosted.calm(time);
        Hosted.tick(700);
        Hosted.host().player.setGameMode("survival");
    }

    /** Sets vanilla's timers so rain (and thunder, if asked) begins in the first tick count from 100 on that the
     *  forecast gives as {@code kind}; returns that count. */
    static int weatherBecoming(String kind, boolean thunder) {
        WeatherState state = WeatherState.get(level().m_7654_());
        long now = level().m_46467_();
        // Each try sets the timers anew. The try that matches returns without undoing them, so
        // ticking the returned count reaches that start.
        for (int r = 100; r < 1000; r++) {
            level().m_8606_(0, r, false, false);
            // Without thunder, the thunder timer goes far past the scanned counts, so the forecast
            // sees rain alone.
            if (!thunder) weather().thunderTime = 100000;
            long at = now + r;
            // The forecast gives absolute ticks: with now = 5000 and r = 150, an entry of that
            // kind must start at 5150.
            if (Forecast.compute(level(), state, now).entries().stream().anyMatch(e -> e.start() == at && e.kind().equals(kind)))
                return r;
        }
        // -1 when no count from 100 to 999 gives that kind.
        return -1;
    }

    @BeforeEach
    void watchClient() {
        // Kept so restore can put the day time back after the test moves it.
        dayTime = level().m_46468_();
        // Every state the client takes in is recorded from here on; restore closes the watch to
        // put the hook back.
        SENT = new Hosted.Watch<>(ClientBridge.onState, c -> ClientBridge.onState = c);
    }

    @AfterEach
    void restore() {
        SENT.close();
        calm(dayTime);
    }

    @Test
    void winterRainTurnsToBlizzardFadesInAndFogFollowsIt() {
        // 80 * 24000 + 9000 = 1929000.
        calm(80 * 24000L + 9000);   // mid winter, afternoon: in no clear phenomenon's window
        double fog = WeatherConfig.FOG_AFTER_RAIN.get();
        // Fog after rain becomes certain, so the fog step below does not rest on chance; put back
        // in finally.
        WeatherConfig.FOG_AFTER_RAIN.set(1.0);
        try {
            int r = weatherBecoming("blizzard", false);
            // One tick short of the start nothing is active; the next tick starts it.
            Hosted.tick(r - 1);
            assertEquals(null, active());
            Hosted.tick(1);
            assertTrue(weather().raining);
            assertEquals(Phenomenon.BLIZZARD, active().type());
            assertEquals("[action bar] A blizzard sweeps in", Hosted.last());
            // The state reaches the client on the tick after the start.
            Hosted.tick(1);
            assertEquals(Phenomenon.BLIZZARD, SENT.get(SENT.size() - 1).active().get().type());
            // it fades in over its 600 ticks
            Hosted.tick(299);
            // 1 + 299 = 300 ticks into its 600-tick fade-in, so about half.
            float half = WeatherDirector.intensity(Phenomenon.BLIZZARD);
            assertTrue(half > 0.4f && half < 0.6f, "" + half);
            // 700 ticks since the start, past the 600 of the fade-in.
            Hosted.tick(400);
            assertEquals(1f, WeatherDirector.intensity(Phenomenon.BLIZZARD));
            // the rain stops: the blizzard fades out and the fog after rain rolls in
            weather().rainTime = 1;
            Hosted.tick(2);
            assertEquals(Phenomenon.FOG, active().type());
            assertEquals("[action bar] A thick fog rolls in", Hosted.last());
            // the client is told of the blizzard fading out over its 600 ticks while the fog fades in
            Hosted.tick(300);
            // The fading entry's intensity is taken at the current game time: 300 ticks into a
            // 600-tick fade-out is about 0.5.
            WeatherPayloads.State last = SENT.get(SENT.size() - 1);
            float out = last.fading().get().intensity(level().m_46467_());
            assertTrue(last.fading().get().type() == Phenomenon.BLIZZARD && out > 0.4f && out < 0.6f, "" + out);
            assertTrue(WeatherDirector.intensity(Phenomenon.FOG) > 0.4f);
        } finally {
            WeatherConfig.FOG_AFTER_RAIN.set(fog);
        }
    }

    @Test
    void clearPhenomenaArePlannedInTheirWindowsAndStartThere() {
        calm(40 * 24000L + 12700);   // late summer, dusk
        WeatherState state = WeatherState.get(level().m_7654_());
        // a plan whose first phenomenon comes soon
        for (int i = 0; i < 100 && (state.queue().isEmpty() || state.queue().get(0).start() > level().m_46467_() + 2500); i++)
            Hosted.run("/tempestalmanac reroll");
        // Read after the rerolls, since the queue's starts count from here.
        long now = level().m_46467_();
        for (WeatherState.Scheduled s : state.queue()) {
            PhenomenonDef def = PhenomenonDefs.get(s.type());
            // The start's offset into the type's daily window, wrapped over midnight. With window
            // start 22000, length 4000 and a start at day time 1000: floorMod(1000 - 22000, 24000)
            // = 3000 <= 4000.
            long at = Math.floorMod(s.start() - now + level().m_46468_() - def.windowStart(), 24000L);
            assertTrue(at <= def.windowLength(), s + " lies outside its window");
        }
        WeatherState.Scheduled first = state.queue().get(0);
        // One tick short of the first start, nothing is active yet.
        Hosted.tick((int) (first.start() - now) - 1);
        assertEquals(null, active());
        // Twenty ticks rather than one, so the assert does not hang on the exact tick the start is
        // acted on.
        Hosted.tick(20);
        assertEquals(first.type(), active().type());
        assertEquals("[action bar] " + Component.m_237115_("tempest_almanac.start." + first.type().id()).getString(), Hosted.last());
    }

    /** How many states the client takes in on the tick after the action, a tick clear of the once-a-second sync. */
    static int sentOn(Runnable action) {
        // If the next tick lands on a multiple of 20, step past it first. At time 39, tick to 40,
        // act, then tick to 41, so the sync sends nothing of its own.
        if ((level().m_46467_() + 1) % 20 == 0) Hosted.tick(1);
        SENT.clear();
        action.run();
        Hosted.tick(1);
        return SENT.size();
    }

    @Test
    void playersAreSentTheStateOnLoginAndOnChangingDimension() {
        assertEquals(1, sentOn(() -> Hosted.host().changeDimension(StandInHost.AETHER)));
        assertEquals(1, sentOn(() -> Hosted.host().changeDimension(Level.f_46428_)));
        assertEquals(1, sentOn(Hosted::restart));
        // Doing nothing sends nothing, so each count of one above comes from its event and not
        // from the sync.
        assertEquals(0, sentOn(() -> { }));
    }
}
