/*
 * Declares an empty abstract generic class with no members.
 */
package com.sylelin.oneblock;

public abstract class WeightedActivable<T> {
}
