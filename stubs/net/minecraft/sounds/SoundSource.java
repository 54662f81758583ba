// Stand-in: Minecraft's sound categories (plain stand-in for the game).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
