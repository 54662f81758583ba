/*
 * Keeps a static list of phases built from OneBlockConfig values and maps a mining count to one of
 * them. loadPhases rebuilds the list as six phases in a fixed order. If reading the config or
 * building any phase throws, it substitutes a single default phase. getCurrentPhase loads lazily
 * on first use and returns the first phase whose inclusive range contains the count, or otherwise
 * the last phase. getPhaseName and getNextPhase are built on that lookup, and getAllPhases returns
 * a copy of the list.
 */
package com.sylelin.oneblock.config;

import java.util.ArrayList;
import java.util.List;

public class PhaseManager {
    private static final List<PhaseData> phases = new ArrayList<>();
    /**
     * Set only after all six config phases load. The fallback path leaves it false, so the next
     * getCurrentPhase call tries the config again.
     */
    private static boolean initialized = false;
    
    public static void loadPhases() {
        // Clearing makes a reload replace the list instead of appending to it.
        phases.clear();
        
        try {
            // Load phase data from config
            phases.add(new PhaseData("Plains", 
                (int)OneBlockConfig.PHASE1_MIN_MINES.get(), (int)OneBlockConfig.PHASE1_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE1_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE1_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE1_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE1_MOBS.get()),
                (double)OneBlockConfig.PHASE1_MOB_CHANCE.get()));
            
            phases.add(new PhaseData("Underground",
                (int)OneBlockConfig.PHASE2_MIN_MINES.get(), (int)OneBlockConfig.PHASE2_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE2_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE2_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE2_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE2_MOBS.get()),
                (double)OneBlockConfig.PHASE2_MOB_CHANCE.get()));
            
            phases.add(new PhaseData("Deep Underground",
                (int)OneBlockConfig.PHASE3_MIN_MINES.get(), (int)OneBlockConfig.PHASE3_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE3_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE3_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE3_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE3_MOBS.get()),
                (double)OneBlockConfig.PHASE3_MOB_CHANCE.get()));
            
            phases.add(new PhaseData("Ocean",
                (int)OneBlockConfig.PHASE4_MIN_MINES.get(), (int)OneBlockConfig.PHASE4_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE4_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE4_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE4_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE4_MOBS.get()),
                (double)OneBlockConfig.PHASE4_MOB_CHANCE.get()));
            
            phases.add(new PhaseData("Nether",
                (int)OneBlockConfig.PHASE5_MIN_MINES.get(), (int)OneBlockConfig.PHASE5_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE5_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE5_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE5_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE5_MOBS.get()),
                (double)OneBlockConfig.PHASE5_MOB_CHANCE.get()));
            
            phases.add(new PhaseData("End Game",
                (int)OneBlockConfig.PHASE6_MIN_MINES.get(), (int)OneBlockConfig.PHASE6_MAX_MINES.get(),
                new ArrayList<>(OneBlockConfig.PHASE6_BLOCKS.get()),
                new ArrayList<>(OneBlockConfig.PHASE6_CHEST_ITEMS.get()),
                (double)OneBlockConfig.PHASE6_CHEST_CHANCE.get(),
                new ArrayList<>(OneBlockConfig.PHASE6_MOBS.get()),
                (double)OneBlockConfig.PHASE6_MOB_CHANCE.get()));
            
            initialized = true;
            System.out.println("Loaded " + phases.size() + " phases from config");
            
        } catch (Exception e) {
            System.err.println("Failed to load phases from config: " + e.getMessage());
            e.printStackTrace();
            
            // Fallback to default phases
            loadDefaultPhases();
        }
    }
    
    private static void loadDefaultPhases() {
        phases.clear();
        
        List<String> defaultBlocks = List.of("minecraft:grass_block", "minecraft:dirt", "minecraft:stone");
        List<String> defaultItems = List.of("minecraft:apple:1", "minecraft:bread:2");
        List<String> defaultMobs = List.of("minecraft:pig");
        
        // The range is 0 to 1000 inclusive, and counts above 1000 still get this phase through the
        // last-phase fallback. The chest chance is 0.1 and the mob chance is 0.05.
        phases.add(new PhaseData("Default", 0, 1000, 
            new ArrayList<>(defaultBlocks), new ArrayList<>(defaultItems), 
            0.1, new ArrayList<>(defaultMobs), 0.05));
        
        System.out.println("Loaded default fallback phase");
    }
    
    public static PhaseData getCurrentPhase(int miningCount) {
        if (!initialized) {
            loadPhases();
        }
        
        for (PhaseData phase : phases) {
            // Both ends are inclusive, so with min 0 and max 100 the counts 0 and 100 both match.
            // Counts that fall in gaps between ranges match nothing here.
            if (miningCount >= phase.minMines && miningCount <= phase.maxMines) {
                return phase;
            }
        }
        
        // If no phase matches, return last phase
        return phases.isEmpty() ? null : phases.get(phases.size() - 1);
    }
    
    public static String getPhaseName(int miningCount) {
        PhaseData phase = getCurrentPhase(miningCount);
        // "Unknown" appears only when no phases are loaded.
        return phase != null ? phase.name : "Unknown";
    }
    
    public static PhaseData getNextPhase(int miningCount) {
        PhaseData currentPhase = getCurrentPhase(miningCount);
        if (currentPhase == null) return null;
        
        // Find next phase
        for (int i = 0; i < phases.size() - 1; i++) {
            if (phases.get(i) == currentPhase) {
                return phases.get(i + 1);
            }
        }
        
        return null; // No next phase
    }
    
    public static List<PhaseData> getAllPhases() {
        // Callers get a new list, so adding or removing entries does not change the stored phases,
        // but the PhaseData objects themselves are shared.
        return new ArrayList<>(phases);
    }
}
