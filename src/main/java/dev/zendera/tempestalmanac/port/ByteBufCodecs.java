/*
 * Provides reusable StreamCodec instances and combinators for reading and writing values on a
 * Netty ByteBuf. Fixed-size primitives call ByteBuf methods directly, while most other scalar
 * codecs go through a FriendlyByteBuf view obtained by wrap. The optional, list and map
 * combinators build container codecs from element codecs. They write a presence flag or a size
 * ahead of the elements so the decoder knows what to read back.
 */
package dev.zendera.tempestalmanac.port;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Stream codecs for common types over a plain {@link ByteBuf}. */
public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /**
     * Reuses the buffer when it already is a FriendlyByteBuf; otherwise a new wrapper is built
     * around the same buffer, so calls through it act on the given buffer.
     */
    private static FriendlyByteBuf wrap(ByteBuf buf) {
        return buf instanceof FriendlyByteBuf f ? f : new FriendlyByteBuf(buf);
    }

    public static final StreamCodec<ByteBuf, Boolean> BOOL =
            StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> INT =
            StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Double> DOUBLE =
            StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final StreamCodec<ByteBuf, Float> FLOAT =
            StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((b, v) -> wrap(b).m_130130_(v), b -> wrap(b).m_130242_());
    public static final StreamCodec<ByteBuf, Long> VAR_LONG =
            StreamCodec.of((b, v) -> wrap(b).m_130103_(v), b -> wrap(b).m_130258_());
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 =
            StreamCodec.of((b, v) -> wrap(b).m_130070_(v), b -> wrap(b).m_130277_());
    /**
     * The position travels as a single long through writeLong and readLong, so it always takes 8
     * bytes.
     */
    public static final StreamCodec<ByteBuf, BlockPos> BLOCK_POS =
            StreamCodec.of((b, v) -> b.writeLong(v.m_121878_()), b -> BlockPos.m_122022_(b.readLong()));
    public static final StreamCodec<ByteBuf, UUID> UUID =
            StreamCodec.of((b, v) -> wrap(b).m_130077_(v), b -> wrap(b).m_130259_());
    /**
     * Layered on STRING_UTF8: the location is written as its toString form and rebuilt with the
     * ResourceLocation constructor on decode.
     */
    public static final StreamCodec<ByteBuf, ResourceLocation> RESOURCE_LOCATION =
            STRING_UTF8.map(ResourceLocation::new, ResourceLocation::toString);

    /** Prefixes the value with a presence flag. */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of(
                (buf, opt) -> {
                    // The flag must come before the value, because decode reads it first and only
                    // calls the inner codec when it is true; an empty Optional costs just the one
                    // boolean.
                    buf.writeBoolean(opt.isPresent());
                    opt.ifPresent(v -> codec.encode(buf, v));
                },
                buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** Curried so it reads {@code list().apply(codec)}. */
    public static <B extends ByteBuf, V> Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list() {
        // With Integer.MAX_VALUE as the cap, any size the prefix can hold is accepted.
        return list(Integer.MAX_VALUE);
    }

    public static <B extends ByteBuf, V>
    Function<StreamCodec<B, V>, StreamCodec<B, List<V>>> list(int max) {
        // Each call to the returned function builds a fresh codec around the given element codec;
        // elements follow the size prefix in list iteration order.
        return element -> StreamCodec.of(
                (buf, list) -> {
                    wrap(buf).m_130130_(list.size());
                    for (V v : list) {
                        element.encode(buf, v);
                    }
                },
                buf -> {
                    int size = wrap(buf).m_130242_();
                    // Oversized prefixes are rejected before any element is read; for example,
                    // with max 16 a prefix of 20 throws DecoderException.
                    if (size > max) {
                        throw new DecoderException(
                                size + " elements exceed the maximum of " + max);
                    }
                    // The initial capacity is clamped so a huge prefix does not preallocate a huge
                    // array; the list still grows to the full size as elements are decoded.
                    List<V> list = new ArrayList<>(Math.min(size, 65536));
                    for (int i = 0; i < size; i++) {
                        list.add(element.decode(buf));
                    }
                    return list;
                });
    }

    /** Size-prefixed map; the factory receives the decoded size, capped at 65536. */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of(
                (buf, map) -> {
                    wrap(buf).m_130130_(map.size());
                    // Entries are written in the map's own iteration order, each key directly
                    // followed by its value, which is the order decode reads them back.
                    map.forEach((k, v) -> {
                        keys.encode(buf, k);
                        values.encode(buf, v);
                    });
                },
                buf -> {
                    int size = wrap(buf).m_130242_();
                    // Only the capacity hint is capped while the loop still reads every entry: a
                    // prefix of 100000 passes 65536 to the factory but decodes 100000 pairs. A
                    // repeated key overwrites the earlier value through put.
                    M map = factory.apply(Math.min(size, 65536));
                    for (int i = 0; i < size; i++) {
                        K k = keys.decode(buf);
                        map.put(k, values.decode(buf));
                    }
                    return map;
                });
    }
}
