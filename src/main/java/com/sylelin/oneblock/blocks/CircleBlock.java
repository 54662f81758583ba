/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.sylelin.oneblock.blocks;

public class CircleBlock {
}
