/*
 * Single-object conversion from E to T, which ArrayMapperWrapper applies to each element.
 */
package com.calnono.ademma.common.mapper;

public interface MapperWrapper<E, T> {

    T convert(E object);
}
