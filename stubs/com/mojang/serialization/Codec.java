package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/** Stand-in for Mojang's DataFixerUpper serialization, written from the mod's calls. */
public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Integer> INT = of((ops, v) -> DataResult.success(ops.createInt(v)),
            (ops, t) -> ops.getNumberValue(t).map(Number::intValue));
    Codec<Long> LONG = of((ops, v) -> DataResult.success(ops.createLong(v)),
            (ops, t) -> ops.getNumberValue(t).map(Number::longValue));
    Codec<Boolean> BOOL = of((ops, v) -> DataResult.success(ops.createBoolean(v)),
            (ops, t) -> ops.getNumberValue(t).map(n -> n.byteValue() != 0));
    Codec<String> STRING = of((ops, v) -> DataResult.success(ops.createString(v)), DynamicOps::getStringValue);

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            public DataResult<Object> encode(DynamicOps<Object> ops, A input) {
                return encoder.encode(ops, input);
            }

            public DataResult<A> decode(DynamicOps<Object> ops, Object input) {
                return decoder.decode(ops, input);
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of((ops, s) -> encode(ops, from.apply(s)), (ops, t) -> decode(ops, t).flatMap(to));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    /** Bad elements are left out of the partial result. */
    default Codec<List<A>> listOf() {
        return of((ops, list) -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> r = encode(ops, a);
                // Encoding stops at the first element that fails and returns that error with no
                // partial list, unlike DataFixerUpper's list codec, which still encodes the
                // remaining elements and reports the joined errors with a partial result.
                if (r.result().isEmpty()) return r;
                out.add(r.result().get());
            }
            return DataResult.success(ops.createList(out.stream()));
        }, (ops, t) -> ops.getStream(t).flatMap(stream -> {
            List<A> out = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            stream.forEach(e -> decode(ops, e).resultOrPartial(errors::add).ifPresent(out::add));
            return errors.isEmpty() ? DataResult.success(out) : DataResult.partial(String.join("; ", errors), out);
        }));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((ops, a, map) -> encode(ops, a).map(t -> map.put(name, t)), (ops, map) -> {
            Object t = map.get(name);
            return t == null ? DataResult.error(() -> "No key " + name + " in " + map.keySet()) : decode(ops, t);
        });
    }

    /** A missing field, or one that does not parse, is empty (as in 1.20.1). */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>((ops, o, map) -> o.isEmpty() ? DataResult.success(null)
                : encode(ops, o.get()).map(t -> map.put(name, t)), (ops, map) -> {
            Object t = map.get(name);
            return DataResult.success(t == null ? Optional.empty() : decode(ops, t).result());
        });
    }

    /** The default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
