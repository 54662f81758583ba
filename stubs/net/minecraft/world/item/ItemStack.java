// Stand-in: Minecraft's item stack, with count and durability (plain stand-in for the game).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ItemStack copy() {
        // An empty stack is copied as is, where the game returns EMPTY.
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }

    public boolean isDamageableItem() {
        return !isEmpty() && item.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public int getMaxDamage() {
        return getItem().getMaxDamage();
    }

    /** Wears the stack; at its last point of durability the stack breaks and is emptied. */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        // Unbreaking and creative mode are ignored here; in the game either can spare the stack
        // its damage.
        if (isDamageableItem()) {
            damage += amount;
            if (damage >= getMaxDamage()) {
                count--;
                damage = 0;
            }
        }
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(state);
    }

    @Override
    public String toString() {
        return getCount() + "x " + getItem() + (isDamageableItem() ? " (damage " + damage + "/" + getMaxDamage() + ")" : "");
    }
}
