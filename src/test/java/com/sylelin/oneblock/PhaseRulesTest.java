package com.sylelin.oneblock;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sylelin.oneblock.config.OneBlockConfig;
import com.sylelin.oneblock.config.OneBlockConfig.Phase;
import com.sylelin.oneblock.config.OneBlockConfig.PlantEntry;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * How getPhases builds each phase from the config's lists, and how plant entries parse.
 */
class PhaseRulesTest {
    @Test
    void phasesAccumulateBlocksChestItemsAndMobs(@TempDir Path dir) throws Exception {
        // The server is started only so that this config gets loaded.
        TestServer.start(dir, """
                [oneblock.phases]
                names = ["one", "two", "three"]
                blocks = ["minecraft:dirt:4,minecraft:stone", "minecraft:sand:2", "minecraft:clay:3"]
                chest_items = ["minecraft:apple:3:2,minecraft:stick", "minecraft:apple:5:1", "minecraft:bread:1:1"]
                mobs = ["minecraft:pig:2", "minecraft:cow", "minecraft:pig:5"]
                """, false);
        List<Phase> phases = OneBlockConfig.getPhases();
        assertEquals(3, phases.size());

        // A missing weight is 1; earlier blocks halve each phase, down to 1
        assertEquals(Map.of("minecraft:dirt", 4, "minecraft:stone", 1), phases.get(0).blocks);
        // In phase two, dirt 4 halves to 2, stone 1 stays at 1, and sand 2 is new.
        assertEquals(Map.of("minecraft:dirt", 2, "minecraft:stone", 1, "minecraft:sand", 2), phases.get(1).blocks);
        // In phase three, dirt 2 halves to 1, stone stays at 1, sand 2 halves to 1, and clay 3 is
        // new.
        assertEquals(Map.of("minecraft:dirt", 1, "minecraft:stone", 1, "minecraft:sand", 1, "minecraft:clay", 3), phases.get(2).blocks);

        // Chest items carry count and weight, 1 where missing; a later entry replaces an earlier one
        assertEquals(List.of(3, 2, 1, 1), List.of(phases.get(0).chestItems.get("minecraft:apple").count,
                phases.get(0).chestItems.get("minecraft:apple").weight,
                phases.get(0).chestItems.get("minecraft:stick").count, phases.get(0).chestItems.get("minecraft:stick").weight));
        assertEquals(5, phases.get(2).chestItems.get("minecraft:apple").count);
        // Apple, stick and bread: the replaced apple stays a single entry.
        assertEquals(3, phases.get(2).chestItems.size());

        // Mobs keep their weights and a later phase's weight replaces an earlier one
        assertEquals(Map.of("minecraft:pig", 5, "minecraft:cow", 1), phases.get(2).mobs);
    }

    @Test
    void plantEntriesNeedPlantBaseAndWeight() {
        // Ids carry their namespace, so an entry is plant:base:weight split into five colon parts.
        Map<String, PlantEntry> plants = OneBlockConfig.parseWeightedPlants(
                "minecraft:wheat:minecraft:farmland:3,minecraft:poppy:minecraft:grass_block:x,minecraft:fern:minecraft:dirt,nonsense");
        // Order is kept. Fern, which has no weight, and nonsense are both dropped.
        assertEquals(List.of("minecraft:wheat", "minecraft:poppy"), List.copyOf(plants.keySet()));
        assertEquals("minecraft:farmland", plants.get("minecraft:wheat").baseBlock);
        assertEquals(3, plants.get("minecraft:wheat").weight);
        // A weight that is not a number becomes 1, whereas a missing weight drops the whole entry.
        assertEquals(1, plants.get("minecraft:poppy").weight);
    }
}
