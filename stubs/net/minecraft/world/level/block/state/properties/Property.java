package net.minecraft.world.level.block.state.properties;

import java.util.Optional;

/** Stand-in for Minecraft 1.20.1: a named block state property. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String m_61708_() {
        return name;
    }

    /** getValue(String): the value written under that text. */
    public abstract Optional<T> m_6215_(String text);
}
