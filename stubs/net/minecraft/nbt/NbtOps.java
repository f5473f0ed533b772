package net.minecraft.nbt;

import com.mojang.serialization.DataResult;

import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for Minecraft 1.20.1, written from the mod's calls: codecs over the NBT tags. */
public class NbtOps implements com.mojang.serialization.DynamicOps<Tag> {
    public static final NbtOps f_128958_ = new NbtOps();

    public Tag createInt(int value) {
        return new IntTag(value);
    }

    public Tag createLong(long value) {
        return new LongTag(value);
    }

    public Tag createBoolean(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<String, Tag> map) {
        CompoundTag tag = new CompoundTag();
        tag.tags.putAll(map);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.number()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        return input instanceof CompoundTag c ? DataResult.success(c.tags) : DataResult.error(() -> "Not a compound: " + input);
    }
}
