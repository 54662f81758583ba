// Stand-in: Minecraft's registry lookup, handed to saved data (plain stand-in for the game).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
