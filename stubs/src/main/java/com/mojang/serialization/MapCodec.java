// Stand-in for DataFixerUpper's MapCodec: reads and writes one part of a Map<String, Object>.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<?, ?> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The codec of a whole map holding just this part. */
    public Codec<A> codec() {
        MapCodec<A> mapCodec = this;
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                Map<String, Object> map = new LinkedHashMap<>();
                mapCodec.encode(value, map);
                return map;
            }

            @Override
            public A decode(Object data) {
                if (!(data instanceof Map<?, ?> map)) {
                    throw new IllegalArgumentException("Not a map: " + data);
                }
                return mapCodec.decode(map);
            }
        };
    }
}
