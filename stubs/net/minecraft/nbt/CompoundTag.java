package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: a map of named NBT values. */
public class CompoundTag implements Tag {
    /**
     * Ordered by insertion here; the game keeps a HashMap, so its key order differs.
     */
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getAllKeys */
    public java.util.Set<String> m_128431_() {
        return tags.keySet();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** getCompound: a missing entry gives a new, unattached compound. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new FloatTag(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    /** putUUID, kept as its text. */
    public void m_128362_(String key, UUID value) {
        // The game stores a UUID as an int array of four ints, not as text.
        tags.put(key, new StringTag(value.toString()));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof StringTag;
    }

    public UUID m_128342_(String key) {
        return UUID.fromString(((StringTag) tags.get(key)).value());
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** Like the real getters: a missing or non-numeric entry reads as zero. */
    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.number() : 0;
    }

    public byte m_7060_() {
        return 10;
    }

    public void m_6434_(DataOutput out) throws IOException {
        for (var e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(0);
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    public int hashCode() {
        return tags.hashCode();
    }

    /** As the game prints a tag: {key:value,...}, text quoted. */
    @Override
    public String toString() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + text(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    /** One value as the game prints it: a number, quoted text, or a list or compound. */
    static String text(Tag tag) {
        // Unlike the game, numbers print without type suffixes (1b, 2.0f, 5L) and quotes in text
        // go unescaped.
        return tag instanceof NumericTag n ? String.valueOf(n.number()) : tag instanceof StringTag t ? '"' + t.value() + '"' : tag.toString();
    }
}
