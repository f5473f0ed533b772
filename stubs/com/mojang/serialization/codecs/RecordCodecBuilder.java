package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for Mojang's DataFixerUpper serialization: a field of a record O with its getter, or once applied the record. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    public static final class Instance<O> {
        /**
         * Only groups of three, four and nine fields exist in this stub, while DataFixerUpper's
         * Instance offers group for one to sixteen fields.
         */
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                             RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                   RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E, F, G, H, I> P9<O, A, B, C, D, E, F, G, H, I> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P9<>(List.of(a, b, c, d, e, f, g, h, i));
        }
    }

    static class Group<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Group(List<RecordCodecBuilder<O, ?>> fields) {
            this.fields = fields;
        }

        RecordCodecBuilder<O, O> build(Function<Object[], O> ctor) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>((ops, o, map) -> {
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<?> r = encode(f, ops, o, map);
                    // The first field that fails ends encoding with only its own error, while
                    // DataFixerUpper still encodes the other fields and joins their errors.
                    if (r.errorMessage().isPresent()) return r;
                }
                return DataResult.success(map);
            }, (ops, map) -> {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decoder.decode(ops, map);
                    // A failing field makes the whole record an error with that one message and no
                    // partial record, unlike DataFixerUpper, which joins the messages of every
                    // failing field.
                    if (r.errorMessage().isPresent()) return DataResult.error(() -> r.errorMessage().get());
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(ctor.apply(values));
            }));
        }

        private static <O, F> DataResult<?> encode(RecordCodecBuilder<O, F> f, DynamicOps<Object> ops, O o,
                                                   Map<String, Object> map) {
            return f.codec.encoder.encode(ops, f.getter.apply(o), map);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P3<O, A, B, C> extends Group<O> {
        P3(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F3<A, B, C, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P4<O, A, B, C, D> extends Group<O> {
        P4(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F4<A, B, C, D, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public static final class P9<O, A, B, C, D, E, F, G, H, I> extends Group<O> {
        P9(List<RecordCodecBuilder<O, ?>> fields) {
            super(fields);
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> i, F9<A, B, C, D, E, F, G, H, I, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6],
                    (H) v[7], (I) v[8]));
        }
    }

    public interface F3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface F4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface F9<A, B, C, D, E, F, G, H, I, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i);
    }
}
