package net.minecraftforge.registries;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry. */
public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key) {
        this.key = key;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<? extends T> value) {
        if (this.key.equals(key)) Registry.m_122965_(BuiltInRegistries.lookup(key), id, value.get());
    }

    /** Host: fires the event for attributes, blocks, items, then every other registry a DeferredRegister fills. */
    public static void postAll(IEventBus modBus) {
        Set<ResourceKey<? extends Registry<?>>> order = new LinkedHashSet<>();
        // Attributes first: item suppliers (a staff's modifiers) read them.
        order.add(Registries.f_256728_);
        order.add(Registries.f_256747_);
        order.add(Registries.f_256913_);
        order.addAll(DeferredRegister.KEYS);
        for (ResourceKey<? extends Registry<?>> key : order) modBus.post(new RegisterEvent(key));
    }
}
