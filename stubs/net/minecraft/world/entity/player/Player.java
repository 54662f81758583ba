// Stand-in: Minecraft's player, with a main hand (plain stand-in for the game).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    /**
     * Ignores the slot and always fills the main hand, unlike the game.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        mainHand = stack;
    }

    public void sendSystemMessage(Component message) {
    }
}
