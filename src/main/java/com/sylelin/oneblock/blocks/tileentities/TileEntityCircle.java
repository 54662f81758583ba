/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelin.oneblock.blocks.tileentities;

public class TileEntityCircle {
}
