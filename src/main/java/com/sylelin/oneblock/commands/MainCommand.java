/*
 * Declares an empty class with no fields or methods.
 */
package com.sylelin.oneblock.commands;

public class MainCommand {
}
