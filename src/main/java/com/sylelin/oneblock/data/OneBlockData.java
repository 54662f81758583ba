/*
 * Keeps per-position OneBlock progress for a server level as saved data: how often each position
 * was mined, the registry id of its original block, per-block-id break tallies and a phase index,
 * plus one world-wide spawn-setup flag. get(level) fetches the single instance from the level's
 * data storage, building it with load from the stored tag or with create when none exists. Every
 * mutator calls setDirty so that save writes the maps back as four compound tags keyed by "x_y_z"
 * strings, which load parses in the same format. Items and handlers read and change the data
 * through these per-position accessors.
 */
package com.sylelin.oneblock.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

public class OneBlockData extends SavedData
{
    /**
     * Name under which the level's data storage files and looks up this instance; changing it
     * would leave existing saved progress unread.
     */
    private static final String DATA_NAME = "oneblock_data";
    /**
     * Times each position has been mined; a position with no entry reads as 0, which the item
     * handlers treat as not being a OneBlock.
     */
    private final Map<BlockPos, Integer> miningCounts = new HashMap<>();
    /**
     * Registry id string of the block recorded at each position, as written by setOriginalBlock.
     */
    private final Map<BlockPos, String> originalBlocks = new HashMap<>();
    // Tracks broken blocks per position: BlockPos -> (BlockId -> Count)
    private final Map<BlockPos, Map<String, Integer>> brokenBlocks = new HashMap<>();
    // Tracks the current phase level for each OneBlock position
    private final Map<BlockPos, Integer> phaseLevels = new HashMap<>();
    // Set once the spawn platform is built in this world, so later loads of it skip the setup
    private boolean hasSetupSpawn = false;

    public static OneBlockData create()
    {
        return new OneBlockData();
    }

    /**
     * Rebuilds the maps from a tag written by save. Each of the four sections is parsed the same
     * way, and any key that is not three underscore-separated integers is dropped rather than
     * failing the whole load.
     */
    public static OneBlockData load(CompoundTag tag, HolderLookup.Provider provider)
    {
        OneBlockData data = create();
        CompoundTag positions = tag.getCompound("positions");

        for (String key : positions.getAllKeys())
        {
            // Keys look like "3_-60_7"; a minus sign is not an underscore, so negative coordinates
            // split into exactly three parts and parse back to (3, -60, 7).
            String[] coords = key.split("_");
            if (coords.length == 3)
            {
                try
                {
                    BlockPos pos = new BlockPos(
                            Integer.parseInt(coords[0]),
                            Integer.parseInt(coords[1]),
                            Integer.parseInt(coords[2])
                    );
                    data.miningCounts.put(pos, positions.getInt(key));
                }
                catch (NumberFormatException e)
                {
                    // Skip malformed entries
                }
            }
        }

        CompoundTag originals = tag.getCompound("original_blocks");
        for (String key : originals.getAllKeys())
        {
            String[] coords = key.split("_");
            if (coords.length == 3)
            {
                try
                {
                    BlockPos pos = new BlockPos(
                            Integer.parseInt(coords[0]),
                            Integer.parseInt(coords[1]),
                            Integer.parseInt(coords[2])
                    );
                    data.originalBlocks.put(pos, originals.getString(key));
                }
                catch (NumberFormatException e)
                {
                    // Skip malformed entries
                }
            }
        }

        // Load broken blocks data
        CompoundTag broken = tag.getCompound("broken_blocks");
        for (String key : broken.getAllKeys())
        {
            String[] coords = key.split("_");
            if (coords.length == 3)
            {
                try
                {
                    BlockPos pos = new BlockPos(
                        Integer.parseInt(coords[0]),
                        Integer.parseInt(coords[1]),
                        Integer.parseInt(coords[2])
                    );
                    Map<String, Integer> blockCounts = new HashMap<>();
                    // Each position's entry is itself a compound that maps a block id to how many
                    // of that block were broken there.
                    CompoundTag posTag = broken.getCompound(key);
                    for (String blockId : posTag.getAllKeys())
                    {
                        blockCounts.put(blockId, posTag.getInt(blockId));
                    }
                    data.brokenBlocks.put(pos, blockCounts);
                }
                catch (NumberFormatException e)
                {
                    // Skip malformed entries
                }
            }
        }

        // Load phase levels
        CompoundTag phases = tag.getCompound("phase_levels");
        for (String key : phases.getAllKeys())
        {
            String[] coords = key.split("_");
            if (coords.length == 3)
            {
                try
                {
                    BlockPos pos = new BlockPos(
                        Integer.parseInt(coords[0]),
                        Integer.parseInt(coords[1]),
                        Integer.parseInt(coords[2])
                    );
                    data.phaseLevels.put(pos, phases.getInt(key));
                }
                catch (NumberFormatException e)
                {
                    // Skip malformed entries
                }
            }
        }

        // A tag without this key reads as false.
        data.hasSetupSpawn = tag.getBoolean("spawn_setup");
        return data;
    }

    /**
     * Writes all four maps and the spawn flag into the given tag under the same keys load reads,
     * with positions encoded as x_y_z strings.
     */
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider)
    {
        CompoundTag positions = new CompoundTag();

        for (Map.Entry<BlockPos, Integer> entry : miningCounts.entrySet())
        {
            BlockPos pos = entry.getKey();
            String key = pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
            positions.putInt(key, entry.getValue());
        }

        tag.put("positions", positions);

        CompoundTag originals = new CompoundTag();
        for (Map.Entry<BlockPos, String> entry : originalBlocks.entrySet())
        {
            BlockPos pos = entry.getKey();
            String key = pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
            originals.putString(key, entry.getValue());
        }

        tag.put("original_blocks", originals);

        // Save broken blocks data
        CompoundTag broken = new CompoundTag();
        for (Map.Entry<BlockPos, Map<String, Integer>> entry : brokenBlocks.entrySet())
        {
            BlockPos pos = entry.getKey();
            String key = pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
            CompoundTag posTag = new CompoundTag();

            for (Map.Entry<String, Integer> blockEntry : entry.getValue().entrySet())
            {
                posTag.putInt(blockEntry.getKey(), blockEntry.getValue());
            }

            broken.put(key, posTag);
        }
        tag.put("broken_blocks", broken);

        // Save phase levels
        CompoundTag phases = new CompoundTag();
        for (Map.Entry<BlockPos, Integer> entry : phaseLevels.entrySet())
        {
            BlockPos pos = entry.getKey();
            String key = pos.getX() + "_" + pos.getY() + "_" + pos.getZ();
            phases.putInt(key, entry.getValue());
        }
        tag.put("phase_levels", phases);
        tag.putBoolean("spawn_setup", hasSetupSpawn);

        return tag;
    }

    /**
     * Absent positions count as 0 rather than null, so callers can test "> 0" to see whether a
     * position is tracked.
     */
    public int getMiningCount(BlockPos pos)
    {
        return miningCounts.getOrDefault(pos, 0);
    }

    /**
     * The first call at a new position stores 1; setDirty marks the data so the new count is
     * written on the next save.
     */
    public void incrementMiningCount(BlockPos pos)
    {
        int current = getMiningCount(pos);
        miningCounts.put(pos, current + 1);
        setDirty();
    }

    /**
     * Forgets everything kept for one position across all four maps, so it reads as untracked
     * afterwards; the world-wide spawn flag is left unchanged.
     */
    public void removeMiningData(BlockPos pos)
    {
        miningCounts.remove(pos);
        originalBlocks.remove(pos);
        brokenBlocks.remove(pos);
        phaseLevels.remove(pos);
        setDirty();
    }

    /**
     * Creates the position's tally map on first use, then adds one to the id's count, e.g. two
     * calls with "minecraft:stone" leave it at 2.
     */
    public void addBrokenBlock(BlockPos pos, String blockId)
    {
        Map<String, Integer> blocks = brokenBlocks.computeIfAbsent(pos, k -> new HashMap<>());
        blocks.put(blockId, blocks.getOrDefault(blockId, 0) + 1);
        setDirty();
    }

    public int getBrokenBlockCount(BlockPos pos, String blockId)
    {
        Map<String, Integer> blocks = brokenBlocks.get(pos);
        return blocks != null ? blocks.getOrDefault(blockId, 0) : 0;
    }

    /**
     * For an untracked position this returns a new empty map that is not stored, so entries put
     * into it are not kept.
     */
    public Map<String, Integer> getAllBrokenBlocks(BlockPos pos)
    {
        return brokenBlocks.getOrDefault(pos, new HashMap<>());
    }

    /**
     * Sums the tallies of every listed id at one position, e.g. oak 6 and birch 4 give 10; ids
     * never broken add 0, and an untracked position gives 0.
     */
    public int getTotalBrokenBlockCount(BlockPos pos, String[] blockIds)
    {
        Map<String, Integer> blocks = brokenBlocks.get(pos);
        if (blocks == null) return 0;

        int total = 0;
        for (String blockId : blockIds)
        {
            total += blocks.getOrDefault(blockId, 0);
        }
        return total;
    }

    public void setOriginalBlock(BlockPos pos, BlockState state)
    {
        // Stores the block's registry key as text such as "minecraft:stone", so it can be saved as
        // a plain string.
        String blockId = ForgeRegistries.BLOCKS.getKey(state.getBlock()).toString();
        originalBlocks.put(pos, blockId);
        setDirty();
    }

    public String getOriginalBlock(BlockPos pos)
    {
        return originalBlocks.get(pos);
    }

    /**
     * -1 means no phase has been stored for the position; the analyzer falls back to the first
     * phase in that case.
     */
    public int getPhaseLevel(BlockPos pos)
    {
        return phaseLevels.getOrDefault(pos, -1);
    }

    public void setPhaseLevel(BlockPos pos, int phaseLevel)
    {
        phaseLevels.put(pos, phaseLevel);
        setDirty();
    }

    public boolean hasSetupSpawn()
    {
        return hasSetupSpawn;
    }

    public void setSetupSpawn()
    {
        hasSetupSpawn = true;
        setDirty();
    }

    /**
     * Drops only the phase entry and keeps the mining count and tallies.
     */
    public void removePhaseLevel(BlockPos pos)
    {
        phaseLevels.remove(pos);
        setDirty();
    }

    /**
     * Returns the level's shared instance, loading it from storage or creating an empty one the
     * first time, so callers on the same level see the same maps.
     */
    public static OneBlockData get(ServerLevel level)
    {
        return level.getDataStorage()
                .computeIfAbsent(new Factory<>(OneBlockData::create, OneBlockData::load, null), DATA_NAME);
    }
}
