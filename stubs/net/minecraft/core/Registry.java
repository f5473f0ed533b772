package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a map ResourceLocation <-> T (see MappedRegistry). */
public interface Registry<T> extends Iterable<T> {
    /** get: the entry of that id, or null. */
    T m_7745_(ResourceLocation id);

    /** getKey: the id of that entry, or null. */
    ResourceLocation m_7981_(T value);

    /** getOptional */
    default Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    /** wrapAsHolder: the entry's reference holder, or a direct holder if it is not registered. */
    Holder<T> m_263177_(T value);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** register: adds the entry under that id and returns it. */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
