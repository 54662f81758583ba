/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelin.oneblock.capabilities;

public class StartInventoryCapability {
}
