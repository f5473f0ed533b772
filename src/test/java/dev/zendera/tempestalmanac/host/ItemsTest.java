/*
 * Exercises three kinds of item through the shared hosted game: a trophy item's tooltip text, the
 * ley compass's messages, particles, sound and cooldown, and the contents of the creative tabs
 * with and without the optional magic mods. All three tests share one host from Hosted.host().
 * Whatever a test changes on it (hand, position, dimension, mod list) is put back in a finally
 * block, so later tests start from spawn in the overworld with an empty hand. tab and has read a
 * tab's display list and match stacks against an item. useCompass is the one compass step every
 * reading goes through.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.LeyLines;
import dev.zendera.tempestalmanac.Pendants;
import dev.zendera.tempestalmanac.Pylons;
import dev.zendera.tempestalmanac.TempestTab;
import dev.zendera.tempestalmanac.WeatherDirector;
import dev.zendera.tempestalmanac.compat.iron.AstralItems;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J28 trophy tooltips, J29 ley compass, J31 creative tabs (J27, the barometer, in HudTest). */
class ItemsTest {
    /**
     * Looks up the tab by the key's location in the registry given by BuiltInRegistries.lookup,
     * and returns the stack list that has() then searches.
     */
    static List<ItemStack> tab(ResourceKey<CreativeModeTab> key) {
        return BuiltInRegistries.lookup(Registries.f_279569_).m_7745_(key.m_135782_()).m_260957_();
    }

    /**
     * True when at least one stack matches the item through m_150930_; an empty tab gives false.
     */
    static boolean has(List<ItemStack> tab, Item item) {
        return tab.stream().anyMatch(s -> s.m_150930_(item));
    }

    @Test
    void trophyTooltips() {
        // Tooltip components are turned into plain strings, so the comparison below checks only
        // the text and not its styling.
        List<String> lines = new ItemStack(Content.RIME_SHARD.get()).m_41651_(Hosted.host().player, TooltipFlag.f_256752_)
                .stream().map(c -> c.getString()).toList();
        // Exact list equality: the name line first, then one description line, and any extra or
        // reordered line fails.
        assertEquals(List.of("Rime Shard", "Ice that formed in a blizzard"), lines);
        assertTrue(Content.CRYSTALLIZED_LIGHTNING.get().m_5812_(new ItemStack(Content.CRYSTALLIZED_LIGHTNING.get())));
    }

    /** The last message, after a use of the compass in the main hand. */
    static String useCompass() {
        // Runs 20 ticks before the use and 1 after, and returns Hosted.last(), so callers compare
        // against the newest message at that point.
        StandInHost host = Hosted.host();
        Hosted.tick(20);
        // Asserting SUCCESS here means every compass reading in the tests also checks that the use
        // was accepted.
        assertEquals(InteractionResult.SUCCESS, host.use(InteractionHand.MAIN_HAND).m_19089_());
        Hosted.tick(1);
        return Hosted.last();
    }

    @Test
    void leyCompassReadsTheNearestLine() {
        StandInHost host = Hosted.host();
        ServerPlayer player = host.player;
        Item compass = Astralite.LEY_COMPASS.get();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(compass));
        // The lines are rebuilt from the same seed WeatherDirector derives for the player's level,
        // so the test's geometry matches what the compass reads.
        LeyLines lines = LeyLines.of(WeatherDirector.leySeed(player.m_284548_()));
        double[] on = lines.nearest(0, 0.5, 0.5), along = lines.along(0);
        try {
            player.m_6027_(on[0], 64, on[1]);
            assertEquals("[action bar] You stand on a ley line", useCompass());
            // off the line: the distance, a direction, the trail and the chime
            double x = on[0] - along[1] * 10, z = on[1] + along[0] * 10;
            // Slides the point along the line by 20, then 40, then 60 more blocks, and so on,
            // until its distance to the nearest line lies between 5 and 15, so another crossing
            // line cannot make the reading too near or too far.
            for (int k = 1; lines.distance(x, z) < 5 || lines.distance(x, z) > 15; k++) {
                x += along[0] * 20 * k;
                z += along[1] * 20 * k;
            }
            player.m_6027_(x, 64, z);
            // Particle count taken before the use, so the check further down counts only what this
            // use made.
            int dust = ClientSteps.made(ParticleTypes.f_123805_);
            // Group 1 is the strength word, group 2 the distance in whole blocks, group 3 a
            // direction word of letters only.
            Matcher m = Pattern.compile("\\[action bar] A (quiet|surging) ley line lies (\\d+) blocks (\\w+)").matcher(useCompass());
            assertTrue(m.matches(), m.toString());
            int blocks = Integer.parseInt(m.group(2));
            // The message distance must be the true distance rounded with Math.round, so 9.6 reads
            // as 10.
            assertEquals(Math.round(lines.distance(x, z)), blocks);
            assertTrue(ClientSteps.made(ParticleTypes.f_123805_) - dust >= 8);
            assertTrue(ClientSteps.playing(() -> SoundEvents.f_276532_));
            // the cooldown holds a second use back
            assertTrue(player.m_36335_().m_41519_(compass));
            assertEquals(InteractionResult.PASS, host.use(InteractionHand.MAIN_HAND).m_19089_());
            // walking that way reaches the line
            String dir = m.group(3);
            // Maps the direction word to axis steps: east +x, west -x, south +z, north -z; a word
            // such as northeast sets both, giving dx = 1, dz = -1.
            double dx = (dir.contains("east") ? 1 : dir.contains("west") ? -1 : 0), dz = (dir.contains("south") ? 1 : dir.contains("north") ? -1 : 0);
            // Dividing by the length makes a diagonal cover the stated blocks in total; northeast
            // at 10 blocks moves about 7.07 on each axis.
            double norm = Math.hypot(dx, dz);
            player.m_6027_(x + dx / norm * blocks, 64, z + dz / norm * blocks);
            assertEquals("[action bar] You stand on a ley line", useCompass());
            // another dimension has no lines
            host.changeDimension(StandInHost.AETHER);
            assertEquals("[action bar] The needle finds no ley lines here", useCompass());
        } finally {
            // Changes back only when still outside the overworld, because a failure may come
            // before the switch to the Aether.
            if (player.m_9236_().m_46472_() != Level.f_46428_) host.changeDimension(Level.f_46428_);
            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            player.m_6027_(0.5, 64, 0.5);
        }
    }

    @Test
    void creativeTabsAndTheirModGates() {
        // Called only so the host is up before registries and tabs are read.
        Hosted.host();
        // Each vanilla tab key must hold its paired item; Map.of takes one entry per key, so this
        // is one check per tab.
        Map.of(CreativeModeTabs.f_256869_, Pendants.PENDANT.get(), CreativeModeTabs.f_256791_, Pylons.PYLON_ITEM.get(),
                CreativeModeTabs.f_256968_, Content.METEORITE_FRAGMENT.get(), CreativeModeTabs.f_256788_, Astralite.LAMP.get().m_5456_(),
                CreativeModeTabs.f_256797_, Astralite.HELMET.get()).forEach((key, item) -> assertTrue(has(tab(key), item)));
        CreativeModeTab mod = TempestTab.TAB.get();
        for (Item item : List.of(Content.BAROMETER.get(), Astralite.ORE.get().m_5456_(), Pylons.CONDUIT_ITEM.get(),
                Pendants.PENDANT.get(), AstralItems.LENS.get())) assertTrue(has(mod.m_260957_(), item));
        // without the magic mods the tab holds no pylons, pendant nor astral gear; the rest stays
        ModList.of(Set.of("tempest_almanac", "curios"));
        try {
            mod.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
            assertTrue(has(mod.m_260957_(), Content.BAROMETER.get()));
            assertFalse(has(mod.m_260957_(), Pylons.PYLON_ITEM.get()));
            assertFalse(has(mod.m_260957_(), Pendants.PENDANT.get()));
            assertFalse(has(mod.m_260957_(), AstralItems.LENS.get()));
        } finally {
            // The full mod list returns and the tab is rebuilt again, so tests that run later see
            // every item back in the tab.
            ModList.of(StandInHost.ALL_MODS);
            mod.m_269498_(new CreativeModeTab.ItemDisplayParameters(true));
        }
    }
}
