package dev.zendera.tempestalmanac.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.ClientConfig;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Phenomenon;
import dev.zendera.tempestalmanac.TimeText;
import dev.zendera.tempestalmanac.WeatherPayloads;
import dev.zendera.tempestalmanac.port.DeltaTracker;
import dev.zendera.tempestalmanac.port.Tess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ScreenEvent;

/**
 * Weather indicators, drawn from {@link WeatherPayloads.State} alone: a card stack
 * beside the inventory and a mini stack in the in-game HUD.
 */
final class WeatherIndicator {
    private WeatherIndicator() {}

    /** Inventory card geometry. */
    private static final int CARD_W = 124, CARD_H = 42;

    /** A phenomenon currently active or fading, merged and strength-sorted. */
    record Shown(Phenomenon type, float strength, long left) {}

    /**
     * The drawn phenomena: active and fading, folded by type (keeping the strongest),
     * excluding anything too weak to notice, and sorted with the most intense first.
     */
    static List<Shown> shown(long now) {
        var state = WeatherClient.state;
        var by = new EnumMap<Phenomenon, Shown>(Phenomenon.class);
        for (var maybe : List.of(state.active(), state.fading())) {
            if (maybe.isEmpty()) continue;
            var a = maybe.get();
            float strength = WeatherClient.intensity(a.type());
            // Phenomena below 5% strength are dropped before merging, so a weak duplicate can
            // never replace a strong one.
            if (strength < 0.05f) continue;
            // An open-ended phenomenon has no end of its own, so the state's expected end stands
            // in; a past end clamps the remaining time to zero.
            long end = a.open() ? state.expectedEnd() : a.end();
            by.merge(a.type(), new Shown(a.type(), strength, Math.max(0L, end - now)),
                    (x, y) -> x.strength() >= y.strength() ? x : y);
        }
        var list = new ArrayList<>(by.values());
        // Sorted by descending strength; ties keep the EnumMap's order, which is the enum
        // declaration order.
        list.sort(Comparator.<Shown>comparingDouble(Shown::strength).reversed());
        return list;
    }

    /** The phenomenon's icon: the item for content, a vanilla item for the rest. */
    private static Item icon(Phenomenon phenomenon) {
        return switch (phenomenon) {
            case MAGIC_STORM -> Content.CRYSTALLIZED_LIGHTNING.get();
            case HOLY_STORM -> Content.HOLY_CRYSTAL.get();
            case BLIZZARD -> Content.RIME_SHARD.get();
            case FOG -> Content.MIST_PEARL.get();
            case METEOR_SHOWER -> Content.METEORITE_FRAGMENT.get();
            case AURORA -> Astralite.STAR_SHARD.get();
            case BLOOD_MOON -> Astralite.BLOOD_SIGIL.get();
            case LEY_SURGE -> Astralite.LEY_DUST.get();
            case GALE -> Items.f_42402_;
        };
    }

    /** Whether either hand holds a barometer. */
    private static boolean holdingBarometer(Minecraft mc) {
        return mc.f_91074_.m_21205_().m_150930_(Content.BAROMETER.get())
                || mc.f_91074_.m_21206_().m_150930_(Content.BAROMETER.get());
    }

    // ---- in-game mini stack --------------------------------------------------------

    private static final int ICON = 20, GAP = 3, MAX_ICONS = 4;

    /**
     * The in-game mini stack. It is part of the HUD, so F1 hides it with the rest, and
     * it gives way while a barometer is held with the barometer HUD on. Each icon has a
     * small remaining-time reading beneath it, and the row is placed where the corner
     * setting points.
     */
    static void render(GuiGraphics g, DeltaTracker delta) {
        var mc = Minecraft.m_91087_();
        var where = ClientConfig.get(ClientConfig.INDICATOR);
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_
                || !WeatherClient.hasSky(mc.f_91073_) || where == ClientConfig.Corner.OFF) return;
        if (ClientConfig.barometerHud() && holdingBarometer(mc)) return;
        var list = shown(mc.f_91073_.m_46467_());
        if (list.isEmpty()) return;
        // Up to four icons are drawn; the rest collapse into a "+N" count, so five shown phenomena
        // give n = 4 and extra = 1.
        int n = Math.min(list.size(), MAX_ICONS), extra = list.size() - n;
        // sized to its content, so the anchor is the row's true edge
        int rowW = n * ICON + (n - 1) * GAP + (extra > 0 ? 14 : 0), rowH = ICON + 8;
        int ox = ClientConfig.get(ClientConfig.INDICATOR_X), oy = ClientConfig.get(ClientConfig.INDICATOR_Y);
        int w = g.m_280182_(), h = g.m_280206_(), centre = w / 2;
        boolean offhandLeft = !mc.f_91074_.m_21206_().m_41619_() && mc.f_91074_.m_5737_() == HumanoidArm.RIGHT;
        boolean offhandRight = !mc.f_91074_.m_21206_().m_41619_() && mc.f_91074_.m_5737_() == HumanoidArm.LEFT;
        int x = switch (where) {
            // the hotbar is 182px wide; an offhand slot on that side adds 29px
            case HOTBAR_LEFT -> centre - 91 - (offhandLeft ? 29 : 0) - 6 - rowW - ox;
            case HOTBAR_RIGHT -> centre + 91 + (offhandRight ? 29 : 0) + 6 + ox;
            case TOP_LEFT, BOTTOM_LEFT -> 4 + ox;
            case TOP_CENTER -> centre - rowW / 2 + ox;
            default -> w - rowW - 4 - ox;
        };
        int y = switch (where) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> 4 + oy;
            case HOTBAR_LEFT, HOTBAR_RIGHT -> h - rowH - 1 - oy;    // level with the row
            default -> h - rowH - 4 - oy;
        };
        var font = mc.f_91062_;
        boolean leftwards = where == ClientConfig.Corner.HOTBAR_LEFT;  // most intense beside the hotbar
        for (int i = 0; i < n; i++) {
            var s = list.get(i);
            // Leftwards rows fill from their right edge, so icon 0 sits nearest the hotbar: with
            // rowW 89, icon 0 is at x + 69 and icon 1 at x + 46.
            int ix = leftwards ? x + rowW - (i + 1) * ICON - i * GAP : x + i * (ICON + GAP);
            icon(g, s, ix, y);
            String t = shortTime(s.left());
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(ix + ICON / 2f, y + ICON + 1, 0);
            g.m_280168_().m_85841_(0.75f, 0.75f, 1f);              // small
            g.m_280056_(font, t, -font.m_92895_(t) / 2, 0, 0xFFE8E8F0, true);
            g.m_280168_().m_85849_();
        }
        if (extra > 0) {   // the overflow count sits at the far end of the row
            int ex = leftwards ? x : x + rowW - 12;
            g.m_280056_(font, "+" + extra, ex, y + 6, 0xFFB8B8C8, true);
        }
    }

    /** A remaining time, terse enough to sit under a hotbar-side icon. */
    private static String shortTime(long ticks) {
        // Zero or negative time yields an empty label, leaving the icon without a reading.
        if (ticks <= 0) return "";
        long s = ticks / 20;
        if (s >= 3600) return (s / 3600) + "h";
        // Minutes are rounded, so 90s reads "2m" while 3599s reads "60m" rather than "1h".
        if (s >= 60) return Math.round(s / 60.0) + "m";
        return s + "s";
    }

    /** The icon inside a ring whose arc fills with strength and takes the colour. */
    private static void icon(GuiGraphics g, Shown s, int x, int y) {
        float cx = x + ICON / 2f, cy = y + ICON / 2f;
        var m = g.m_280168_().m_85850_().m_252922_();
        int c = s.type().color();
        float r = ((c >> 16) & 0xFF) / 255f, gr = ((c >> 8) & 0xFF) / 255f, b = (c & 0xFF) / 255f;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        // backing disc and the level ring in one triangle buffer, built and uploaded once
        var buf = Tess.begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        int seg = 40;
        // the arc starts at the top and runs clockwise
        float outer = ICON / 2f, inner = outer - 2, start = -1.5707964f;
        for (int k = 0; k < seg; k++) {
            float a0 = start + (6.2831855f * k) / seg, a1 = start + (6.2831855f * (k + 1)) / seg;
            // backing disc
            buf.m_252986_(m, cx, cy, 0).m_85950_(0.05f, 0.04f, 0.08f, 0.82f).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(a1) * inner, cy + Mth.m_14031_(a1) * inner, 0).m_85950_(0.05f, 0.04f, 0.08f, 0.82f).m_5752_();
            buf.m_252986_(m, cx + Mth.m_14089_(a0) * inner, cy + Mth.m_14031_(a0) * inner, 0).m_85950_(0.05f, 0.04f, 0.08f, 0.82f).m_5752_();
            // the ring segment, dim past the level and bright up to it
            boolean lit = (k + 0.5f) / seg <= s.strength();
            float a = lit ? 1f : 0.25f, rr = lit ? r : r * 0.5f, gg = lit ? gr : gr * 0.5f, bb = lit ? b : b * 0.5f;
            float o0x = cx + Mth.m_14089_(a0) * outer, o0y = cy + Mth.m_14031_(a0) * outer;
            float o1x = cx + Mth.m_14089_(a1) * outer, o1y = cy + Mth.m_14031_(a1) * outer;
            float i0x = cx + Mth.m_14089_(a0) * inner, i0y = cy + Mth.m_14031_(a0) * inner;
            float i1x = cx + Mth.m_14089_(a1) * inner, i1y = cy + Mth.m_14031_(a1) * inner;
            // Two triangles per segment join the outer and inner edges of the ring between angles
            // a0 and a1.
            buf.m_252986_(m, o0x, o0y, 0).m_85950_(rr, gg, bb, a).m_5752_();
            buf.m_252986_(m, i1x, i1y, 0).m_85950_(rr, gg, bb, a).m_5752_();
            buf.m_252986_(m, o1x, o1y, 0).m_85950_(rr, gg, bb, a).m_5752_();
            buf.m_252986_(m, o0x, o0y, 0).m_85950_(rr, gg, bb, a).m_5752_();
            buf.m_252986_(m, i0x, i0y, 0).m_85950_(rr, gg, bb, a).m_5752_();
            buf.m_252986_(m, i1x, i1y, 0).m_85950_(rr, gg, bb, a).m_5752_();
        }
        // Everything is drawn in one upload; the item icon is drawn after so it sits over the
        // disc.
        BufferUploader.m_231202_(buf.m_231175_());
        g.m_280480_(new ItemStack(icon(s.type())), x + 2, y + 2);
    }

    // ---- inventory panel -----------------------------------------------------------

    /**
     * The inventory card stack: left of the inventory by default, right of it when the
     * recipe book is open or the left lacks room, and nothing where neither side fits.
     */
    static void renderInventory(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)
                || !ClientConfig.get(ClientConfig.INDICATOR_INVENTORY)) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || !WeatherClient.hasSky(mc.f_91073_)) return;
        var list = shown(mc.f_91073_.m_46467_());
        if (list.isEmpty()) return;
        var g = event.getGuiGraphics();
        // With the recipe book open the left side is taken by the book, so the cards go right.
        boolean book = screen.m_5564_() != null && screen.m_5564_().m_100385_();
        // the room on each side, measured from the screen's own bounds
        int x, y, w, leftRoom;
        leftRoom = screen.getGuiLeft() - 6;
        int rightRoom = screen.f_96543_ - (screen.getGuiLeft() + screen.getXSize() + 2) - 2;
        y = screen.getGuiTop();
        // This flag places the cards to the left of the inventory; 90px is the narrowest card
        // allowed.
        boolean onLeft = !book && leftRoom >= 90;
        if (onLeft) {
            // Cards shrink to the room available, down to that 90px floor.
            w = Math.min(CARD_W, leftRoom);
            x = screen.getGuiLeft() - w - 4;
        } else if (rightRoom >= 90) {
            w = Math.min(CARD_W, rightRoom);
            x = screen.getGuiLeft() + screen.getXSize() + 2;
            // below the status-effect column, at its own spacing
            int effects = mc.f_91074_.m_21220_().size();
            // Pushes the cards below the status-effect column: up to five effects step 33px each,
            // more are squeezed into 132px. Three effects give 2*33 + 36 = 102px.
            y += effects == 0 ? 0 : (effects > 5 ? 132 / (effects - 1) : 33) * (effects - 1) + 36;
        } else {
            return;     // neither side has room
        }
        x += ClientConfig.get(ClientConfig.INDICATOR_INVENTORY_X);
        y += ClientConfig.get(ClientConfig.INDICATOR_INVENTORY_Y);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 200);          // above the screen's own layers
        var font = mc.f_91062_;
        for (var s : list) {
            // Cards that would cross the screen's bottom edge are dropped, along with every weaker
            // one after them.
            if (y + CARD_H > screen.f_96544_ - 2) break;
            card(g, font, s, x, y, w);
            y += CARD_H + 3;
        }
        g.m_280168_().m_85849_();
    }

    /**
     * One card: backing, coloured rail, icon, name, remaining time, up to two lines of
     * description and a strength bar along the foot. Sized to the column it sits in.
     */
    private static void card(GuiGraphics g, Font font, Shown s, int x, int y, int cardW) {
        // The alpha byte is stripped so each fill below can set its own opacity.
        int c = s.type().color() & 0xFFFFFF;
        g.m_280509_(x, y, x + cardW, y + CARD_H, 0xE0100C18);          // dark backing
        g.m_280509_(x, y, x + 2, y + CARD_H, 0xFF000000 | c);          // coloured rail
        icon(g, s, x + 5, y + 3);
        // the time only when one is known
        var name = TimeText.kind(s.type().id());
        g.m_280614_(font, name, x + 29, y + 4, 0xFFFFFFFF, true);
        if (s.left() > 0) {
            g.m_280614_(font, TimeText.of(s.left()), x + 29, y + 14, 0xFFA8A8B8, false);
        }
        // the description, scaled down, at most two lines
        var what = Component.m_237115_("tempest_almanac.card." + s.type().id());
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 5, y + 26, 0);
        g.m_280168_().m_85841_(0.75f, 0.75f, 1f);
        int line = 0;
        // Wrapping is measured in unscaled units, so the width is divided by the 0.75 scale to
        // fill the card once drawn.
        for (var part : font.m_92923_(what, (int) ((cardW - 8) / 0.75f))) {
            if (line == 2) break;            // the card has room for two
            g.m_280649_(font, part, 0, line++ * 9, 0xFFC8C8D8, false);
        }
        g.m_280168_().m_85849_();
        // strength bar along the card's foot
        int bar = (int) ((cardW - 4) * Math.min(1f, s.strength()));
        g.m_280509_(x + 2, y + CARD_H - 1, x + 2 + bar, y + CARD_H, 0xFF000000 | c);
    }

}
