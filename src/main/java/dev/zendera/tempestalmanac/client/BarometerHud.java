/*
 * Builds and draws the barometer panel, shown only while the player holds the barometer in either
 * hand and the config enables it. lines() turns WeatherClient.state into text components: a title
 * with optional sub-season, the active phenomenon or calm, and up to FORECAST_LINES future
 * forecast entries. render() measures those lines, draws a framed box centred horizontally at the
 * configured Y, and draws each line centred inside it. Times are shown relative to the level's
 * game time, passed in as now.
 */
package dev.zendera.tempestalmanac.client;

import dev.zendera.tempestalmanac.ActivePhenomenon;
import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Seasons;
import dev.zendera.tempestalmanac.TimeText;
import dev.zendera.tempestalmanac.WeatherPayloads;
import dev.zendera.tempestalmanac.port.DeltaTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The barometer's HUD panel: the live state and the next forecast lines. */
final class BarometerHud {
    private static final int FORECAST_LINES = 3;

    private BarometerHud() {
    }

    /**
     * Either the main hand or the off hand counts.
     */
    private static boolean holding(Player player) {
        return player.m_21205_().m_150930_(Content.BAROMETER.get())
                || player.m_21206_().m_150930_(Content.BAROMETER.get());
    }

    /** The display lines. */
    static List<Component> lines(long now) {
        List<Component> lines = new ArrayList<>();

        // Outside the overworld, a level with a sky still gets a reading.
        Level here = Minecraft.m_91087_().f_91073_;
        // Outside the overworld, only a level with a sky gets a reading; any other level gets a
        // single no-weather line.
        boolean aether = here != null && !WeatherClient.inOverworld() && WeatherClient.hasSky(here);
        if (!WeatherClient.inOverworld() && !aether) {
            lines.add(Component.m_237115_("tempest_almanac.hud.no_weather").m_130940_(ChatFormatting.GRAY));
            return lines;
        }
        WeatherPayloads.State state = WeatherClient.state;

        MutableComponent title = Component.m_237115_("tempest_almanac.hud.title")
                .m_130940_(ChatFormatting.GOLD);
        // A negative sub-season means none, so the title stays bare; otherwise it indexes
        // Seasons.KEYS.
        if (state.subSeason() >= 0)
            title.m_7220_(Component.m_237113_(" - ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(Component.m_237115_("tempest_almanac.season."
                            + Seasons.KEYS.get(state.subSeason()))
                            .m_130940_(ChatFormatting.YELLOW));
        lines.add(title);

        ActivePhenomenon active = state.active().orElse(null);
        if (active != null) {
            MutableComponent line = Component.m_237110_("tempest_almanac.hud.now",
                    TimeText.kind(active.type().id()), Math.round(active.intensity(now) * 100f));
            // An open-ended phenomenon has no end of its own, so the state's expected end is used
            // instead. The "ends" suffix appears only while that end is still ahead; for example,
            // end 12000 at now 11000 shows 1000 ticks.
            long end = active.open() ? state.expectedEnd() : active.end();
            if (end > now)
                line.m_7220_(Component.m_237113_(" "))
                        .m_7220_(Component.m_237110_("tempest_almanac.hud.ends", TimeText.of(end - now))
                                .m_130940_(ChatFormatting.GRAY));
            lines.add(line);
        } else
            lines.add(Component.m_237115_("tempest_almanac.hud.calm").m_130940_(ChatFormatting.GRAY));

        int shown = 0;
        for (WeatherPayloads.ForecastEntry e : state.forecast()) {
            // Entries that have already started are skipped and do not count toward the three-line
            // limit.
            if (e.start() <= now) continue;
            MutableComponent line = Component.m_237110_("tempest_almanac.hud.entry",
                    TimeText.of(e.start() - now), TimeText.kind(e.kind()));
            if (e.duration() > 0)
                line.m_7220_(Component.m_237113_(" "))
                        .m_7220_(Component.m_237110_("tempest_almanac.hud.lasts", TimeText.of(e.duration()))
                                .m_130940_(ChatFormatting.DARK_GRAY));
            lines.add(line);
            if (++shown >= FORECAST_LINES) break;
        }
        // The aether hint is added only when nothing upcoming was listed.
        if (shown == 0) {
            lines.add(Component.m_237115_("tempest_almanac.hud.nothing").m_130940_(ChatFormatting.DARK_GRAY));
            if (aether) lines.add(Component.m_237115_("tempest_almanac.hud.aether_hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) return;
        if (!ClientConfig.barometerHud() || !holding(mc.f_91074_)) return;

        Font font = mc.f_91062_;
        List<Component> lines = lines(mc.f_91073_.m_46467_());
        int width = 0;
        for (Component c : lines) width = Math.max(width, font.m_92852_(c));
        int w = width + 10;
        // Each line takes 10 px, plus 6 px of padding, so three lines give a 36 px box.
        int h = lines.size() * 10 + 6;
        int x = (g.m_280182_() - w) / 2;
        int y = ClientConfig.BAROMETER_HUD_Y.get();

        int bg = 0xE0100010;
        int top = 0x505000FF;
        int bottom = 0x5028007F;
        // The first three fills draw a background with its corners cut by one pixel. The rest draw
        // gradient side borders and solid top and bottom borders inside it.
        g.m_280509_(x + 1, y, x + w - 1, y + h, bg);
        g.m_280509_(x, y + 1, x + 1, y + h - 1, bg);
        g.m_280509_(x + w - 1, y + 1, x + w, y + h - 1, bg);
        g.m_280024_(x + 1, y + 1, x + 2, y + h - 1, top, bottom);
        g.m_280024_(x + w - 2, y + 1, x + w - 1, y + h - 1, top, bottom);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, top);
        g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, bottom);

        int ty = y + 4;
        for (Component c : lines) {
            // Text starts 4 px below the box top and is centred per line using its own width.
            g.m_280614_(font, c, x + (w - font.m_92852_(c)) / 2, ty, 0xFFFFFFFF, true);
            ty += 10;
        }
    }
}
