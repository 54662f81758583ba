/*
 * Declares an empty public class with no fields or methods.
 */
package com.sylelin.oneblock.world;

public class Config {

}
