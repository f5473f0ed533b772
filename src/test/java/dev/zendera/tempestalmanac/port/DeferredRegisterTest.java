/*
 * Checks that a DeferredHolder knows its id as soon as it is registered, but gets its value only
 * once RegisterEvent.postAll fires on the bus that its DeferredRegister was attached to.
 */
package dev.zendera.tempestalmanac.port;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class DeferredRegisterTest {
    private static final ResourceKey<Registry<String>> WORDS = ResourceKey.m_135788_(new ResourceLocation("test", "words"));

    @Test
    void holdersResolveOnlyAfterTheRegistryEvent() {
        EventBus modBus = new EventBus();
        DeferredRegister<String> attached = DeferredRegister.create(WORDS, "tempest_almanac");
        DeferredHolder<String, String> storm = attached.register("storm", () -> "thunder");
        attached.register(modBus);
        // This register is never attached to modBus, so it is the control that the event must
        // leave unbound.
        DeferredHolder<String, String> loose = DeferredRegister.create(WORDS, "tempest_almanac").register("loose", () -> "never");

        assertFalse(storm.isBound());
        // Before the event, get throws NullPointerException, while getId already works because it
        // needs only the namespace and the name.
        assertThrows(NullPointerException.class, storm::get);
        assertEquals(new ResourceLocation("tempest_almanac", "storm"), storm.getId());

        // Fires the registry event on modBus only; the test expects this to bind storm but not
        // loose.
        RegisterEvent.postAll(modBus);

        assertTrue(storm.isBound());
        assertEquals("thunder", storm.get());
        assertEquals(new ResourceLocation("tempest_almanac", "storm"), storm.getKey().m_135782_());
        // a register never attached to the mod bus gets no entries
        assertFalse(loose.isBound());
    }
}
