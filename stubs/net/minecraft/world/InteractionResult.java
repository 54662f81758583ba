// Stand-in: Minecraft's interaction result (plain stand-in for the game).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
