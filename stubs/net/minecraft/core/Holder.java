package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls. */
public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(key) */
    boolean m_203565_(ResourceKey<T> key);

    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    /** A registered entry: its key, value and the tags bound to it. */
    final class Reference<T> implements Holder<T> {
        final ResourceKey<T> key;
        private final T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> key) {
            return this.key == key;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }
    }

    /** An unregistered value: no key, no tags. */
    record Direct<T>(T m_203334_) implements Holder<T> {
        @Override
        public boolean m_203565_(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }
    }
}
