// Stand-in: Minecraft's equipment slots (plain stand-in for the game).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND
}
