/*
 * Covers the pendant. Using it on pylon nodes links it, with a distinct message for each refusal;
 * the limit and owner-only sharing are checked, along with its tooltip and the overworld-only
 * rule. When worn in curio slot 0 it gives boons inside the linked field and none outside; a
 * sneaking use clears its links; attunement pays points up to a daily cap. Config values changed
 * for one step are reset in finally to 3, ANYONE, 20 and enabled, the values later tests rely on.
 * granted reads the player's advancement map by id, and wear fills slot 0.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.zendera.spellatlas.api.SpellAtlasApi;
import dev.zendera.tempestalmanac.BoonsAccess;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.Pendants;
import dev.zendera.tempestalmanac.Pylons;
import dev.zendera.tempestalmanac.WeatherConfig;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** J33 and J34: the pendant linked by use, worn in a Curios slot; attunement paying Spell Atlas points. */
class PendantTest {
    /**
     * Reads the granted map directly and matches on id, so progress without a grant does not
     * count.
     */
    static boolean granted(String name) {
        return Hosted.host().player.m_8960_().granted.keySet().stream().anyMatch(a -> a.m_138327_().equals(Content.id(name)));
    }

    static void wear(ItemStack stack) {
        // orElseThrow fails the test if the player has no curios inventory; an empty stack takes
        // the pendant off.
        CuriosApi.getCuriosInventory(Hosted.host().player).orElseThrow().getEquippedCurios().setStackInSlot(0, stack);
    }

    @Test
    void linkResultsMilestoneAndWornBoons() {
        StandInHost host = Hosted.host();
        // Two pylons 200 blocks apart and a conduit between them, 100 from each; the conduit's
        // message below shows it joined no network.
        BlockPos pylon = Hosted.place(Pylons.PYLON_ITEM.get(), 5000, 5000);
        BlockPos other = Hosted.place(Pylons.PYLON_ITEM.get(), 5200, 5000);
        BlockPos idle = Hosted.place(Pylons.CONDUIT_ITEM.get(), 5100, 5000);
        ItemStack pendant = new ItemStack(Pendants.PENDANT.get());
        host.player.m_8061_(EquipmentSlot.MAINHAND, pendant);
        // Using the pendant on the position from pylon.m_7495_() rather than the node itself gives
        // PASS and no link.
        assertEquals(InteractionResult.PASS, host.useOn(pylon.m_7495_()));
        host.useOn(idle);
        assertEquals("[action bar] This node belongs to no network", Hosted.last());
        host.useOn(pylon);
        assertEquals("[action bar] Pendant linked to this ley network", Hosted.last());
        assertTrue(granted("ley_pendant"));
        // A second use on the same pylon reports the existing link instead of adding a duplicate.
        host.useOn(pylon);
        assertEquals("[action bar] The pendant is already linked to this network", Hosted.last());
        // With the limit at 1 and one link held, a second network is refused.
        WeatherConfig.PENDANT_LINK_LIMIT.set(1);
        try {
            host.useOn(other);
            assertEquals("[action bar] The pendant holds no more links", Hosted.last());
        } finally {
            WeatherConfig.PENDANT_LINK_LIMIT.set(3);
        }
        // with pylonShare OWNER, a network another player placed refuses the link
        BlockPos theirs = new BlockPos(5300, 64, 5000);
        // Places a pylon as a FakePlayer with a random profile, so this network belongs to someone
        // other than the host player.
        Pylons.PYLON_ITEM.get().m_6225_(new UseOnContext(host.player.m_9236_(), FakePlayerFactory.get(host.player.m_284548_(),
                new GameProfile(UUID.randomUUID(), "Other")), new ItemStack(Pylons.PYLON_ITEM.get()), theirs.m_7495_()));
        WeatherConfig.PYLON_SHARE.set(WeatherConfig.PylonShare.OWNER);
        try {
            host.useOn(theirs);
            assertEquals("[action bar] Only the network's owner may link to it", Hosted.last());
        } finally {
            WeatherConfig.PYLON_SHARE.set(WeatherConfig.PylonShare.ANYONE);
        }
        // Still one link: every refusal above added nothing.
        assertEquals(1, Pendants.links(pendant).size());
        // a linked pendant glints and lists its link
        assertTrue(pendant.m_41720_().m_5812_(pendant));
        assertTrue(pendant.m_41651_(host.player, TooltipFlag.f_256752_).stream()
                .anyMatch(c -> c.getString().equals("Linked: " + pylon.m_123344_() + " in minecraft:overworld")));
        // pylons elsewhere than the overworld carry no network
        host.changeDimension(StandInHost.AETHER);
        try {
            host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Pylons.PYLON_ITEM.get()));
            // A pylon is placed in the Aether, then the pendant is used one block above that spot,
            // where it reports no network reach.
            host.useOn(new BlockPos(0, 63, 9));
            host.player.m_8061_(EquipmentSlot.MAINHAND, pendant);
            host.useOn(new BlockPos(0, 64, 9));
            assertEquals("[action bar] Ley networks do not reach this dimension", Hosted.last());
        } finally {
            host.changeDimension(Level.f_46428_);
        }
        // worn in a curio slot: the pendant boons inside the linked field, none outside it
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        Attribute mana = AttributeRegistry.MAX_MANA.get();
        wear(pendant);
        try {
            // Five blocks from the first pylon, inside its field; 40 ticks let the boon update
            // before it is read.
            host.player.m_6027_(5005.5, 64, 5000.5);
            Hosted.tick(40);
            assertTrue(BoonsAccess.amount(host.player, mana) > 0.0);
            // 100 blocks away on both axes, outside the field, so the mana boon must drop to
            // exactly 0.
            host.player.m_6027_(5100.5, 64, 5100.5);
            Hosted.tick(40);
            assertEquals(0.0, BoonsAccess.amount(host.player, mana));
        } finally {
            wear(ItemStack.f_41583_);
            host.player.m_6027_(0.5, 64, 0.5);
        }
        // used in the air it does nothing, unless sneaking: then it drops its links
        host.player.m_8061_(EquipmentSlot.MAINHAND, pendant);
        // A plain use in the air leaves the single link in place.
        host.use(InteractionHand.MAIN_HAND);
        assertEquals(1, Pendants.links(pendant).size());
        host.player.m_20260_(true);
        try {
            host.use(InteractionHand.MAIN_HAND);
        } finally {
            host.player.m_20260_(false);
            host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
        // The message reports how many links were cleared, here 1; afterwards the pendant no
        // longer passes m_5812_.
        assertEquals("[action bar] Cleared 1 links", Hosted.last());
        assertFalse(pendant.m_41720_().m_5812_(pendant));
    }

    @Test
    void attunementPaysPointsUpToTheDailyCapAndTheHourMilestone() {
        BlockPos pylon = Hosted.place(Pylons.PYLON_ITEM.get(), 6000, 6000);
        ServerPlayer player = Hosted.host().player;
        ItemStack pendant = new ItemStack(Pendants.PENDANT.get());
        player.m_8061_(EquipmentSlot.MAINHAND, pendant);
        Hosted.host().useOn(pylon);
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        wear(pendant);
        int start = SpellAtlasApi.getPoints(player);
        // TreeMap keeps days in ascending order, so the loop below takes differences between
        // consecutive days.
        Map<Long, Integer> byDay = new TreeMap<>();
        // one-minute windows; the director off so no weather harms the walker over three days
        WeatherConfig.ATTUNE_MINUTES.set(1);
        WeatherConfig.ENABLED.set(false);
        try {
            // standing still a whole window pays nothing
            player.m_6027_(6002.5, 64, 6000.5);
            // 20 * 61 = 1220 ticks, one whole one-minute window plus a second, spent standing
            // still.
            Hosted.tick(20 * 61);
            assertEquals(start, SpellAtlasApi.getPoints(player));
            // walking 2 blocks a second inside the field
            for (int s = 0; s < 3700 && !granted("attuned_hour"); s++) {
                player.m_6027_(6002.5 + s % 2 * 2, 64, 6000.5);
                Hosted.tick(20);
                // The key is the day number; the value is the total earned so far, and later puts
                // overwrite earlier ones, so each day keeps its last total.
                byDay.put(player.m_9236_().m_46467_() / 24000, SpellAtlasApi.getPoints(player) - start);
            }
        } finally {
            WeatherConfig.ATTUNE_MINUTES.set(20);
            WeatherConfig.ENABLED.set(true);
            wear(ItemStack.f_41583_);
            player.m_6027_(0.5, 64, 0.5);
        }
        assertTrue(granted("attuned_hour"));
        // 5 points an award, 2 awards a day at most, and a whole day in the field earns both
        int before = 0, most = 0;
        // Each difference is one day's earnings, at most 10 (two awards of 5); totals 10, 20, 25
        // give 10, 10 and 5.
        for (int total : byDay.values()) {
            assertTrue(total - before <= 10, byDay.toString());
            most = Math.max(most, total - before);
            before = total;
        }
        // At least one day must reach the full 10.
        assertEquals(10, most, byDay.toString());
    }
}
