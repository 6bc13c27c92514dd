/*
 * Stand-in for the outside common data library, which no registry serves. It holds no members,
 * since nothing here calls one.
 */
package io.toro.common.data;

public interface Page<T> {
}
