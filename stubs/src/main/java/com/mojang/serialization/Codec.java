// Stand-in for DataFixerUpper's Codec: encodes a value to plain Java data (Number, List, Map<String, Object>) and back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Long> LONG = of(value -> value, data -> number(data).longValue());
    Codec<Integer> INT = of(value -> value, data -> number(data).intValue());

    /**
     * Unlike DataFixerUpper, which encodes through DynamicOps and reports decode failures as
     * DataResult errors, this stub maps to plain Java objects and throws instead.
     */
    Object encode(A value);

    /** Throws IllegalArgumentException when the data does not have the expected shape. */
    A decode(Object data);

    default Codec<List<A>> listOf() {
        return of(values -> {
            List<Object> list = new ArrayList<>();
            for (A value : values) {
                list.add(encode(value));
            }
            return list;
        }, data -> {
            if (!(data instanceof List<?> list)) {
                throw new IllegalArgumentException("Not a list: " + data);
            }
            List<A> values = new ArrayList<>();
            for (Object element : list) {
                values.add(decode(element));
            }
            return values;
        });
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    /** A map field that decodes to the default when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> map) {
                map.put(name, codec.encode(value));
            }

            @Override
            public A decode(Map<?, ?> map) {
                return map.containsKey(name) ? codec.decode(map.get(name)) : defaultValue;
            }
        };
    }

    private static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    private static Number number(Object data) {
        if (!(data instanceof Number number)) {
            throw new IllegalArgumentException("Not a number: " + data);
        }
        return number;
    }
}
