/*
 * Covers astralite content on a hosted server: placed blocks and their light levels, the sword's
 * attack damage, a full set's armour, sky damage cut per armour piece and by the storm charm, and
 * a fragment's furnace burn time. The static wear and taken helpers act on the one shared host
 * player. Tests that change armour, inventory or health undo it in finally blocks.
 */
package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.zendera.tempestalmanac.Astralite;
import dev.zendera.tempestalmanac.Content;
import dev.zendera.tempestalmanac.port.DeferredItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraftforge.fml.StandInHost;

import org.junit.jupiter.api.Test;

/** J30: astralite blocks and their light, a tool of the astralite tier, armour, sky shielding, fragment fuel. */
class AstraliteTest {
    /**
     * Slot order matches the item order inside wear: head, chest, legs, feet.
     */
    static final EquipmentSlot[] ARMOUR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Equips the first pieces items of the set in that slot order and empties the rest, so wear(0)
     * removes all four.
     */
    static void wear(int pieces) {
        List<DeferredItem<Item>> set = List.of(Astralite.HELMET, Astralite.CHESTPLATE, Astralite.LEGGINGS, Astralite.BOOTS);
        for (int i = 0; i < 4; i++)
            Hosted.host().player.m_8061_(ARMOUR[i], i < pieces ? new ItemStack(set.get(i).get()) : ItemStack.f_41583_);
    }

    @Test
    void blocksLightToolsTierAndArmour() {
        StandInHost host = Hosted.host();
        // Each block gets its own x, counting up from 7000, so the placements do not overwrite one
        // another.
        int x = 7000;
        for (var block : List.of(Astralite.ORE, Astralite.BLOCK, Astralite.LAMP)) {
            BlockPos pos = Hosted.place(block.get(), x++, 7000);
            assertEquals(block.get(), host.player.m_9236_().m_8055_(pos).m_60734_());
            // Expected block light: ore 5, block 9, lamp 15.
            assertEquals(block == Astralite.ORE ? 5 : block == Astralite.BLOCK ? 9 : 15,
                    host.player.m_9236_().m_45517_(LightLayer.BLOCK, pos));
        }
        // a sword of the tier: 3 + the tier's 3.5 attack damage
        assertEquals(6.5, Astralite.SWORD.get().m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).iterator().next().m_22218_());
        wear(4);
        try {
            Hosted.tick(1);
            // A full set: 3 + 8 + 7 + 4 = 22 armour.
            assertEquals(3 + 8 + 7 + 4, host.player.m_21051_(Attributes.f_22284_).m_22135_());
        } finally {
            wear(0);
        }
    }

    /** The damage a hit of 10 does, from full health, once the last hit's invulnerability is over. */
    static float taken(DamageSource source) {
        ServerPlayer player = Hosted.host().player;
        Hosted.tick(21);
        // Health is set to 20 after the wait, so 20 minus the new health is exactly what this hit
        // took.
        player.m_21153_(20f);
        player.m_6469_(source, 10f);
        return 20f - player.m_21223_();
    }

    @Test
    void skyDamageCutPerPieceAndByTheStormCharm() {
        ServerPlayer player = Hosted.host().player;
        DamageSource lightning = player.m_269291_().lightningBolt();
        DamageSource meteor = player.m_269291_().source(Content.METEOR_DAMAGE, null, null);
        try {
            assertEquals(10f, taken(lightning), 1e-4);
            // 0.2 less per piece
            wear(2);
            // Two pieces: 10 × (1 − 0.4) = 6. Four pieces against a meteor: 10 × (1 − 0.8) = 2. A
            // generic hit must still take the full 10.
            assertEquals(6f, taken(lightning), 1e-4);
            wear(4);
            assertEquals(2f, taken(meteor), 1e-4);
            assertEquals(10f, taken(player.m_269291_().generic()), 1e-4);
            // the charm anywhere in the inventory halves what is left
            player.m_150109_().f_35974_.set(20, new ItemStack(Astralite.STORM_CHARM.get()));
            // With four pieces the charm halves 2 to 1; with no armour it halves a meteor's 10 to
            // 5.
            assertEquals(1f, taken(lightning), 1e-4);
            wear(0);
            assertEquals(5f, taken(meteor), 1e-4);
        } finally {
            wear(0);
            player.m_150109_().f_35974_.set(20, ItemStack.f_41583_);
            player.m_21153_(20f);
        }
    }

    @Test
    void meteoriteFragmentBurnsAsFurnaceFuel() {
        Hosted.host();
        // A fragment burns for 3200 ticks, and the ingot is not fuel at all.
        assertEquals(3200, StandInHost.burnTime(new ItemStack(Content.METEORITE_FRAGMENT.get())));
        assertEquals(0, StandInHost.burnTime(new ItemStack(Astralite.INGOT.get())));
    }
}
