/*
 * Adds batch conversion on top of the single-object convert: collections, iterables and arrays are
 * turned into a stream, each element is mapped, and the results are returned as a list.
 */
package com.calnono.ademma.common.mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface ArrayMapperWrapper<E, T> extends MapperWrapper<E, T> {

    /**
     * A null source gives a new, empty, mutable list rather than null, and the same holds for the
     * other two overloads.
     */
    default List<T> convert(Collection<E> source) {
        if (Objects.isNull(source)) {
            return new ArrayList<>();
        }
        return internalConvert(source.stream());
    }

    default List<T> convert(Iterable<E> source) {
        if (Objects.isNull(source)) {
            return new ArrayList<>();
        }
        return internalConvert(StreamSupport.stream(source.spliterator(), false));
    }

    default List<T> convert(E[] source) {
        if (Objects.isNull(source)) {
            return new ArrayList<>();
        }
        return internalConvert(Stream.of(source));
    }

    /**
     * this::convert resolves to the single-element convert(E). Order is preserved, and null
     * elements are passed to it as they are.
     */
    default List<T> internalConvert(Stream<E> source) {
        return source.map(this::convert)
                .collect(Collectors.toList());
    }
}
