/*
 * Holds one phase's settings: an inclusive mining-count range, candidate blocks, chest items, mob
 * ids and chest and mob spawn chances. The constructor resolves block ids and
 * "namespace:item[:count]" entries through the Forge registries and drops anything that resolves
 * to null or air, so the stored lists hold only usable entries. The random pickers draw uniformly
 * with a caller-supplied Random and fall back to stone, an empty stack or an empty string when
 * their list is empty.
 */
package com.sylelin.oneblock.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class PhaseData {
    public final String name;
    public final int minMines;
    public final int maxMines;
    public final List<Block> blocks;
    public final List<ItemStack> chestItems;
    public final double chestChance;
    public final List<String> mobIds;
    public final double mobChance;
    
    public PhaseData(String name, int minMines, int maxMines, 
                    List<String> blockIds, List<String> itemIds, 
                    double chestChance, List<String> mobIds, double mobChance) {
        this.name = name;
        this.minMines = minMines;
        this.maxMines = maxMines;
        this.chestChance = chestChance;
        // Stored as passed in and never looked up in a registry, unlike blocks and items, so an
        // unknown mob id survives here.
        this.mobIds = mobIds;
        this.mobChance = mobChance;
        
        // Convert block IDs to actual blocks
        this.blocks = new ArrayList<>();
        for (String blockId : blockIds) {
            // Exceptions from parsing a block id are not caught here and propagate out of the
            // constructor, unlike item entries.
            Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(blockId));
            if (block != null && block != Blocks.AIR) {
                blocks.add(block);
            }
        }
        
        // Parse chest items (format: "namespace:item[:count]")
        this.chestItems = new ArrayList<>();
        for (String itemEntry : itemIds) {
            ItemStack stack = parseItemStack(itemEntry);
            if (stack != null && !stack.isEmpty()) {
                chestItems.add(stack);
            }
        }
    }
    
    /**
     * Splitting "minecraft:bread:2" gives [minecraft, bread, 2], a stack of two bread.
     * "minecraft:apple" gives a count of 1, a string with no colon returns null, and segments
     * after the third are ignored. Any exception, such as a non-numeric count, is logged and turns
     * into null, so one bad entry only skips itself.
     */
    private ItemStack parseItemStack(String entry) {
        try {
            String[] parts = entry.split(":");
            if (parts.length < 2) return null;
            
            String namespace = parts[0];
            String itemName = parts[1];
            int count = 1;
            
            if (parts.length > 2) {
                count = Integer.parseInt(parts[2]);
            }
            
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath(namespace, itemName));
            if (item == null || item == Items.AIR) return null;
            
            return new ItemStack(item, count);
        } catch (Exception e) {
            System.err.println("Failed to parse item: " + entry + " - " + e.getMessage());
            return null;
        }
    }
    
    public Block getRandomBlock(Random random) {
        // Stone is used when no configured block resolved.
        if (blocks.isEmpty()) return Blocks.STONE;
        return blocks.get(random.nextInt(blocks.size()));
    }
    
    public ItemStack getRandomChestItem(Random random) {
        if (chestItems.isEmpty()) return ItemStack.EMPTY;
        // Returns a copy so callers can change or place the stack without altering the stored
        // template that later calls reuse.
        return chestItems.get(random.nextInt(chestItems.size())).copy();
    }
    
    public String getRandomMobId(Random random) {
        if (mobIds.isEmpty()) return "";
        return mobIds.get(random.nextInt(mobIds.size()));
    }
    
    public boolean shouldSpawnChest(Random random) {
        // nextDouble lies in [0, 1), so a chance of 0 never spawns, 1 or more always spawns, and
        // 0.1 spawns about one roll in ten.
        return random.nextDouble() < chestChance;
    }
    
    public boolean shouldSpawnMob(Random random) {
        return random.nextDouble() < mobChance;
    }
}
