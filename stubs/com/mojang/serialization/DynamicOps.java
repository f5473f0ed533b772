package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for Mojang's DataFixerUpper serialization: how codecs build and read values of a format T. */
public interface DynamicOps<T> {
    T createInt(int value);

    T createLong(long value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    /**
     * DFU keys maps by values of the format T, not by strings.
     */
    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);
}
