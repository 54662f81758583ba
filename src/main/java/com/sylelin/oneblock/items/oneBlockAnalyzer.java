/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelin.oneblock.items;

public class oneBlockAnalyzer
{
}
