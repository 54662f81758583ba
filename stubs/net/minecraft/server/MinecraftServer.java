// Stand-in: the game's server: loads the mod, the overworld from <dir>/world and one operator player, then takes typed verbs (plain stand-in for the game).
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

public class MinecraftServer {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final Path worldFile;
    private final ServerLevel overworld;
    private final ServerPlayer player;
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Starts in dir: config/ for the mod's configs, world/ for the overworld (void when new, or flat). */
    public MinecraftServer(Path dir, boolean flat) throws Exception {
        // Bootstrap: the game's own registries exist before any mod loads
        List.of(Blocks.AIR, Items.AIR, EntityType.PIG);
        ModLoader.loadMods(dir.resolve("config"));
        for (CreativeModeTab tab : Registries.CREATIVE_MODE_TAB.getValues()) {
            show("[tab] " + tab.getDisplayName().getString() + ": " + tab.getDisplayItems().stream()
                    .map(stack -> Component.translatable(stack.getItem().getDescriptionId()).getString()).collect(Collectors.joining(", ")));
        }
        worldFile = dir.resolve("world").resolve("level.json");
        JsonObject world = Files.exists(worldFile) ? GSON.fromJson(Files.readString(worldFile), JsonObject.class) : new JsonObject();
        Map<String, CompoundTag> data = new HashMap<>();
        if (world.has("data")) {
            world.getAsJsonObject("data").entrySet().forEach(entry -> data.put(entry.getKey(), toTag(entry.getValue().getAsJsonObject())));
        }
        BlockPos spawn = world.has("spawn") ? toPos(world.get("spawn").getAsString().split(" "), 0) : new BlockPos(0, flat ? 3 : 64, 0);
        overworld = new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(data, REGISTRIES), spawn);
        if (world.has("blocks")) {
            world.getAsJsonObject("blocks").entrySet().forEach(entry -> overworld.getBlocks().put(toPos(entry.getKey().split(" "), 0),
                    ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(entry.getValue().getAsString())).defaultBlockState()));
        } else if (flat) {
            for (int x = -32; x < 32; x++) {
                for (int z = -32; z < 32; z++) {
                    for (int y = 0; y <= 3; y++) {
                        overworld.getBlocks().put(new BlockPos(x, y, z), (y == 0 ? ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("bedrock"))
                                : y == 3 ? Blocks.GRASS_BLOCK : Blocks.DIRT).defaultBlockState());
                    }
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));
        player = new ServerPlayer(overworld);
        BlockPos feet = overworld.getSharedSpawnPos();
        while (!overworld.isEmptyBlock(feet)) {
            feet = feet.above();
        }
        player.setPos(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        show("[server] player logged in at " + feet.getX() + " " + feet.getY() + " " + feet.getZ());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Queues a task from any thread; the server thread runs it on its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick of the server thread: runs the queued tasks. */
    public void tick() {
        // Only queued tasks run, while the game's tick also ticks levels and entities, so nothing
        // else in the world moves here.
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Every line shown so far. */
    public List<String> seen() {
        return seen;
    }

    /** Writes a line that a player would see or hear, formatting codes left out. */
    public void show(String line) {
        String plain = line.replaceAll("§.", "");
        seen.add(plain);
        System.out.println(plain);
    }

    /** Runs one typed line; false once the server has stopped. */
    public boolean run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "stop" -> {
                    save();
                    return false;
                }
                case "hold" -> {
                    ResourceLocation id = ResourceLocation.parse(words[1]);
                    if (!ForgeRegistries.ITEMS.containsKey(id)) {
                        throw new IllegalArgumentException("Unknown item: " + words[1]);
                    }
                    player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
                    show("[server] holding " + player.getMainHandItem());
                }
                case "use" -> player.getMainHandItem().getItem().useOn(new UseOnContext(overworld, player, toPos(words, 1)));
                case "break" -> {
                    BlockPos pos = toPos(words, 1);
                    if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(overworld, pos, overworld.getBlockState(pos), player))) {
                        overworld.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
                case "setblock" -> {
                    ResourceLocation id = ResourceLocation.parse(words[4]);
                    if (!ForgeRegistries.BLOCKS.containsKey(id)) {
                        throw new IllegalArgumentException("Unknown block: " + words[4]);
                    }
                    overworld.setBlock(toPos(words, 1), ForgeRegistries.BLOCKS.getValue(id).defaultBlockState(), 3);
                }
                case "tp" -> player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                case "block" -> {
                    BlockPos pos = toPos(words, 1);
                    show("[block] " + words[1] + " " + words[2] + " " + words[3] + ": " + overworld.getBlockState(pos));
                    if (overworld.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
                        for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                            if (!chest.getItem(slot).isEmpty()) {
                                show("[block]   slot " + slot + ": " + chest.getItem(slot));
                            }
                        }
                    }
                }
                case "wait" -> {
                    // The server ticks 20 times a second while time passes
                    long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
                    do {
                        Thread.sleep(Math.max(0, Math.min(50, end - System.currentTimeMillis())));
                        tick();
                    } while (System.currentTimeMillis() < end);
                }
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("Unknown verb: " + words[0]);
                    }
                    commands.performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                }
            }
        } catch (NumberFormatException e) {
            show("[server] Bad number in: " + line.trim());
        } catch (IllegalArgumentException e) {
            show("[server] " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            show("[server] Missing argument for " + words[0]);
        }
        return true;
    }

    /** Writes the overworld's blocks, spawn and saved data to world/level.json. */
    public void save() throws Exception {
        JsonObject world = new JsonObject();
        BlockPos spawn = overworld.getSharedSpawnPos();
        world.addProperty("spawn", spawn.getX() + " " + spawn.getY() + " " + spawn.getZ());
        JsonObject blocks = new JsonObject();
        for (Map.Entry<BlockPos, BlockState> entry : overworld.getBlocks().entrySet()) {
            BlockPos pos = entry.getKey();
            blocks.addProperty(pos.getX() + " " + pos.getY() + " " + pos.getZ(), ForgeRegistries.BLOCKS.getKey(entry.getValue().getBlock()).toString());
        }
        world.add("blocks", blocks);
        JsonObject data = new JsonObject();
        overworld.getDataStorage().save().forEach((name, tag) -> data.add(name, toJson(tag)));
        world.add("data", data);
        Files.createDirectories(worldFile.getParent());
        Files.writeString(worldFile, GSON.toJson(world));
        show("[server] world saved");
    }

    private static BlockPos toPos(String[] parts, int first) {
        return new BlockPos(Integer.parseInt(parts[first]), Integer.parseInt(parts[first + 1]), Integer.parseInt(parts[first + 2]));
    }

    private static JsonObject toJson(CompoundTag tag) {
        JsonObject json = new JsonObject();
        for (String key : tag.getAllKeys()) {
            Object value = tag.get(key);
            if (value instanceof CompoundTag compound) {
                json.add(key, toJson(compound));
            } else if (value instanceof Integer number) {
                json.addProperty(key, number);
            } else {
                json.addProperty(key, (String) value);
            }
        }
        return json;
    }

    private static CompoundTag toTag(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                tag.put(entry.getKey(), toTag(value.getAsJsonObject()));
            } else if (value.getAsJsonPrimitive().isNumber()) {
                tag.putInt(entry.getKey(), value.getAsInt());
            } else {
                tag.putString(entry.getKey(), value.getAsString());
            }
        }
        return tag;
    }
}
