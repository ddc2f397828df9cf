// Stand-in for the mod loader, written for this mod: not the real loader. It finds each mod through
// its fabric.mod.json on the classpath, loads its language file and runs its entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_2561;

public final class ModLoader {
    private static boolean loaded;

    /** Loads every mod once per JVM: main entrypoints first, then data entrypoints. */
    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            class_2561.loadLanguage(mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(name)).onInitialize();
            }
            if (entrypoints.has("fabric-datagen")) {
                for (JsonElement name : entrypoints.getAsJsonArray("fabric-datagen")) {
                    ((DataGeneratorEntrypoint) create(name)).onInitializeDataGenerator(new FabricDataGenerator());
                }
            }
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
