// Stand-in: Minecraft's data-fixer types; the mod passes none (plain stand-in for the game).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
