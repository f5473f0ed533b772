package dev.zendera.tempestalmanac.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zendera.tempestalmanac.LeyNodeBlockEntity;
import dev.zendera.tempestalmanac.PylonNetworks;
import dev.zendera.tempestalmanac.PylonRegistry;
import dev.zendera.tempestalmanac.Pylons;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** J32: pylons and conduits placed and broken by the player, their networks, the node state on the client. */
class PylonsTest {
    static LeyNodeBlockEntity clientNode(BlockPos pos) {
        // The client's block entity at the position, cast to a node; the test expects null once
        // the block is gone.
        return (LeyNodeBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(pos);
    }

    @Test
    void placeLinkBreakRelinkAndRestart() {
        // far from spawn, so other tests' players and fields are not touched
        BlockPos pylon = Hosted.place(Pylons.PYLON_ITEM.get(), 3000, 3000);
        PylonNetworks nets = PylonRegistry.peek(Hosted.host().player.m_284548_());
        assertTrue(nets.isPylon(pylon));
        assertEquals(Hosted.host().player.m_20148_(), nets.ownerOf(pylon));
        // four conduits fill the network (maxConduits 4); the fifth finds no room, one out of range none
        BlockPos first = Hosted.place(Pylons.CONDUIT_ITEM.get(), 3010, 3000);
        BlockPos chained = Hosted.place(Pylons.CONDUIT_ITEM.get(), 3025, 3000);
        Hosted.place(Pylons.CONDUIT_ITEM.get(), 2990, 3000);
        Hosted.place(Pylons.CONDUIT_ITEM.get(), 3000, 3010);
        BlockPos fifth = Hosted.place(Pylons.CONDUIT_ITEM.get(), 3000, 2990);
        // The lone conduit is about 141 blocks from the pylon.
        BlockPos lone = Hosted.place(Pylons.CONDUIT_ITEM.get(), 3100, 3100);
        assertEquals(first, nets.parentOf(chained));
        assertEquals(4, nets.conduitCount(pylon));
        assertFalse(nets.isActive(fifth));
        assertFalse(nets.isActive(lone));
        // the node state reaches the client's block entity
        Hosted.tick(2);
        LeyNodeBlockEntity root = clientNode(pylon), link = clientNode(chained);
        assertTrue(root.isActive() && root.isPylon() && root.strength() > 0f);
        assertTrue(link.isActive() && !link.isPylon() && link.strength() > 0f);
        assertEquals(first, link.parentPos());
        assertFalse(clientNode(lone).isActive());
        // breaking the first conduit orphans the one chained to it; the idle ones relink within 100 ticks,
        // which the block entities send to the client on the ticks after
        assertTrue(Hosted.host().breakBlock(first));
        assertFalse(nets.contains(first));
        assertFalse(nets.isActive(chained));
        Hosted.tick(102);
        assertNull(clientNode(first));
        // With the first conduit gone, the fifth one gets a place in the network; the lone one
        // stays idle.
        assertTrue(nets.isActive(fifth));
        assertFalse(nets.isActive(lone));
        assertTrue(clientNode(fifth).isActive());
        // after a restart the nodes register again from their block entities, the owner kept
        Hosted.restart();
        Hosted.tick(2);
        // The networks are fetched again after the restart instead of reusing the instance read
        // before it.
        nets = PylonRegistry.peek(Hosted.host().player.m_284548_());
        assertEquals(Hosted.host().player.m_20148_(), nets.ownerOf(pylon));
        assertTrue(nets.isActive(fifth));
        assertTrue(clientNode(pylon).isActive());
        // breaking the pylon removes it and leaves its conduits idle
        Hosted.host().breakBlock(pylon);
        assertFalse(nets.contains(pylon));
        assertFalse(nets.isActive(fifth));
    }
}
