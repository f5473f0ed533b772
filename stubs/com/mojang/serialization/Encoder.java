package com.mojang.serialization;

/** Stand-in for Mojang's DataFixerUpper serialization: turns an A into a value of any format. */
public interface Encoder<A> {
    /** The format-independent step; formats are erased to Object inside the codecs. */
    DataResult<Object> encode(DynamicOps<Object> ops, A input);

    /**
     * DFU's encode also takes a prefix to merge into; this one starts from nothing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return (DataResult<T>) (DataResult) encode((DynamicOps<Object>) (DynamicOps) ops, input);
    }
}
