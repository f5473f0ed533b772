package com.mojang.serialization;

/** Stand-in for Mojang's DataFixerUpper serialization: reads an A from a value of any format. */
public interface Decoder<A> {
    /** The format-independent step; formats are erased to Object inside the codecs. */
    DataResult<A> decode(DynamicOps<Object> ops, Object input);

    /**
     * DFU's decode pairs the value with the rest of the input; this one returns the value alone.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode((DynamicOps<Object>) (DynamicOps) ops, input);
    }
}
