package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Mojang's DataFixerUpper serialization: reads and writes an A as entries of a map. */
public class MapCodec<A> {
    public interface Enc<A> {
        DataResult<?> encode(DynamicOps<Object> ops, A input, Map<String, Object> map);
    }

    public interface Dec<A> {
        DataResult<A> decode(DynamicOps<Object> ops, Map<String, Object> map);
    }

    public final Enc<A> encoder;
    public final Dec<A> decoder;

    public MapCodec(Enc<A> encoder, Dec<A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>((ops, s, map) -> encoder.encode(ops, from.apply(s), map),
                (ops, map) -> decoder.decode(ops, map).map(to));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** The whole map as one value. */
    public Codec<A> codec() {
        return Codec.of((ops, a) -> {
            Map<String, Object> map = new LinkedHashMap<>();
            return encoder.encode(ops, a, map).flatMap(x -> DataResult.success(ops.createMap(map)));
        }, (ops, t) -> ops.getMap(t).flatMap(map -> decoder.decode(ops, map)));
    }
}
