package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft Forge 1.20.1, written from the mod's calls. Reads its entry from the registry once it is there. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<? extends Registry<?>> registry;
    private final ResourceLocation id;

    RegistryObject(ResourceKey<? extends Registry<?>> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private T value() {
        // Looked up afresh on every call, unlike Forge's RegistryObject, which holds a value it
        // refreshes when registries change.
        return (T) BuiltInRegistries.lookup((ResourceKey<Registry<Object>>) registry).m_7745_(id);
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value(), () -> "Registry Object not present: " + id);
    }

    public boolean isPresent() {
        return value() != null;
    }

    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return ResourceKey.m_135785_((ResourceKey<Registry<T>>) registry, id);
    }
}
