package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

/** Stand-in for Minecraft 1.20.1: a block with its property values; equal when both are. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    /** is(block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(tag), through the block's registry holder. */
    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.m_263177_(block).m_203656_(tag);
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** canBeReplaced: only air is, among the blocks this host has. */
    public boolean m_247087_() {
        return m_60795_();
    }

    /** getLightEmission */
    public int m_60791_() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        T value = (T) values.get(property);
        if (value == null) throw new IllegalArgumentException("No property " + property.m_61708_() + " on " + block);
        return value;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        // Vanilla throws for a property the block does not have; this stub adds it instead, and
        // builds a new state rather than returning a shared one.
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public Map<Property<?>, Comparable<?>> values() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        // Value equality here stands in for vanilla's identity of shared states.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_256975_.m_7981_(block) + (values.isEmpty() ? "" : values.toString());
    }
}
