// Stand-in: Minecraft's language table, read from every assets/<namespace>/lang/en_us.json (plain stand-in for the game).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance = new Language();
    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() {
        return instance;
    }

    /** Loads the lang files of the given namespaces from the classpath. */
    public static void load(Collection<String> namespaces) throws IOException {
        Language language = new Language();
        for (String namespace : namespaces) {
            Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    new Gson().fromJson(reader, JsonObject.class).entrySet()
                            .forEach(entry -> language.table.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
        instance = language;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
