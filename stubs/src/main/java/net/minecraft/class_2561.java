// Stand-in for the game's text, written for this mod: not the real game. A translatable key is shown
// through the language files loaded from assets/<namespace>/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String content;
    private final boolean translatable;

    private class_2561(String content, boolean translatable) { this.content = content; this.translatable = translatable; }

    public static class_2561 method_43470(String literal) { return new class_2561(literal, false); }
    public static class_2561 method_43471(String key) { return new class_2561(key, true); }

    /** The stand-in shows text plain, so the formatting is not kept. */
    public class_2561 method_27692(class_124 formatting) { return this; }

    public static void loadLanguage(String namespace) {
        JsonObject lang = Resources.json("assets/" + namespace + "/lang/en_us.json");
        if (lang != null) lang.entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
    }

    /** The text as shown: a key without a translation shows as the key itself. */
    public String getString() { return translatable ? LANGUAGE.getOrDefault(content, content) : content; }

    @Override
    public String toString() { return getString(); }
}
