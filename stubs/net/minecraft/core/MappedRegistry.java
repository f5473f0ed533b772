package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft 1.20.1's registry implementation: entries in registration order, each with its reference holder. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    void register(ResourceLocation id, T value) {
        // No frozen check here; Minecraft refuses registration once the registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
    }

    /** Host (tag loading): puts the entries of these ids into the tag; unknown ids are skipped. */
    public void bindTag(TagKey<T> tag, Collection<ResourceLocation> ids) {
        for (ResourceLocation id : ids) if (byId.containsKey(id)) byId.get(id).tags.add(tag);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key.m_135782_();
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : new Holder.Direct<>(value);
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        Holder.Reference<T> ref = byId.get(key.m_135782_());
        if (ref == null) throw new IllegalStateException("Missing key in " + this.key.m_135782_() + ": " + key.m_135782_());
        return ref;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).iterator();
    }
}
