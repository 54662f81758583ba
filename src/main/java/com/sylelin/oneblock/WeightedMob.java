/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelin.oneblock;

public class WeightedMob {
}
