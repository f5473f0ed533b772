package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Stand-in for Mojang's DataFixerUpper serialization: a value, or an error with maybe a partial value. */
public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * The message is built here at once, while DataFixerUpper keeps the supplier and builds the
     * message only when it is asked for.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message.get());
    }

    static <R> DataResult<R> partial(String message, R value) {
        return new DataResult<>(value, message);
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The value, or the partial one after passing the error to {@code onError}. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return Optional.ofNullable(value);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return new DataResult<>(value == null ? null : f.apply(value), error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> f) {
        // An error drops any partial value here, unlike DataFixerUpper, which applies f to the
        // partial value too and keeps both messages.
        if (error != null) return new DataResult<>(null, error);
        return f.apply(value);
    }

    public Optional<String> errorMessage() {
        return Optional.ofNullable(error);
    }
}
