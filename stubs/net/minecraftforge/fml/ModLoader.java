// Stand-in: Forge's mod loading, once per JVM: mods.toml, @Mod construction, subscribers, registry events, configs (plain stand-in for the mod loader).
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ModLoader {
    private static boolean loaded;

    /** Loads every mod whose META-INF/mods.toml is on the classpath; configs come from configDir. */
    public static synchronized void loadMods(Path configDir) throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        Config.setInsertionOrderPreserved(true);
        Enumeration<URL> files = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
        // Mods load in classpath order, while Forge sorts them by their declared dependencies
        // first.
        while (files.hasMoreElements()) {
            URL file = files.nextElement();
            CommentedConfig modsToml;
            try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                modsToml = TomlFormat.instance().createParser().parse(reader);
            }
            List<Class<?>> classes = scanClasses(file.toURI());
            for (Config mod : modsToml.<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), classes, configDir);
            }
        }
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        ModList.get().getMods().forEach(mod -> namespaces.add(mod.getModId()));
        Language.load(namespaces);
    }

    private static void loadMod(String modId, List<Class<?>> classes, Path configDir) throws Exception {
        ModContainer container = new ModContainer(modId);
        ModList.get().add(container);
        IEventBus modBus = new EventBus();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a constructor taking the loading context is found, and a mod class with
                // just a no-argument constructor throws NoSuchMethodException here, while Forge
                // accepts either.
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only these four registries get a RegisterEvent here; Forge fires it once for each of its
        // registries.
        for (ForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : container.getConfigs()) {
            loadConfig(config, configDir.resolve(config.getFileName()));
        }
    }

    /** A missing file or entry is written with its default; a value failing its check is replaced by its default. */
    private static void loadConfig(ModConfig modConfig, Path file) throws Exception {
        CommentedConfig config = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = TomlFormat.instance().createParser().parse(reader);
            }
        }
        if (modConfig.getSpec().correct(config) > 0 || !Files.exists(file)) {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                TomlFormat.instance().createWriter().write(config, writer);
            }
        }
        modConfig.getSpec().setConfig(config);
    }

    /** The classes beside mods.toml, in a folder or a jar; the stand-ins' own packages are not the mod's. */
    private static List<Class<?>> scanClasses(URI modsToml) throws Exception {
        Path root = modsToml.getScheme().equals("jar")
                ? FileSystems.newFileSystem(modsToml, Map.of()).getPath("/")
                : Path.of(modsToml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(path).toString().replace(".class", "").replace(path.getFileSystem().getSeparator(), ".");
                if (!name.startsWith("net.minecraft") && !name.startsWith("com.mojang")) {
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
