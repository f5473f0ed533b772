/*
 * Defines a small two-way codec between a value and a buffer, plus helpers that build codecs from
 * lambdas, adapt them to other value types and join several field codecs into one codec for a
 * whole record. The composite overloads write fields in argument order and read them back in the
 * same order, so the writer and reader built by one call always agree on the layout. Reordering
 * the arguments changes the wire format. Fn3, Fn4 and Fn6 supply the wider functions that
 * java.util.function lacks for the three-, four- and six-field overloads.
 */
package dev.zendera.tempestalmanac.port;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/** Writes a value of type V to a buffer of type B and reads it back. */
public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    /**
     * Joins a separate encoder and decoder into one codec; neither lambda runs until encode or
     * decode is called.
     */
    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override
            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }

            @Override
            public V decode(B buf) {
                return decoder.apply(buf);
            }
        };
    }

    /** The same wire form for another type: {@code to} after decoding, {@code from} before encoding. */
    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        // Example: an Integer codec mapped with Integer::toString as to and Integer::parseInt as
        // from encodes the string "7" as the int 7 and decodes it back to "7".
        return of((buf, o) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
    }

    default <O> StreamCodec<B, O> apply(Function<StreamCodec<B, V>, StreamCodec<B, O>> operation) {
        // codec.apply(f) is just f(codec), so a codec transform can be chained after construction.
        return operation.apply(this);
    }

    /**
     * A three-argument function for the three-field composite; Fn4 and Fn6 follow the same pattern
     * for four and six fields.
     */
    interface Fn3<A, C, D, R> {
        R apply(A a, C c, D d);
    }

    interface Fn4<A, C, D, E, R> {
        R apply(A a, C c, D d, E e);
    }

    interface Fn6<A, C, D, E, F, G, R> {
        R apply(A a, C c, D d, E e, F f, G g);
    }

    /** Fields in order, each with its codec and getter, then the constructor. */
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> make) {
        // Getters run in order on encode. On decode, Java evaluates the arguments to make from
        // left to right, so c1 reads before c2, matching the order they were written.
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            Fn3<T1, T2, T3, C> make) {
        // Same layout rule with three fields: c1, c2, c3 both ways.
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)));
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            Fn4<T1, T2, T3, T4, C> make) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf)));
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            Fn6<T1, T2, T3, T4, T5, T6, C> make) {
        // Six fields, written in order. The six decode calls in make's argument list also run left
        // to right, which keeps them aligned with the writes.
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
            c3.encode(buf, g3.apply(v));
            c4.encode(buf, g4.apply(v));
            c5.encode(buf, g5.apply(v));
            c6.encode(buf, g6.apply(v));
        }, buf -> make.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf),
                c6.decode(buf)));
    }
}
