/*
 * Declares an empty class that has no fields or methods.
 */
package com.sylelin.oneblock.event;

public class modelRegistryEvent
{
}
