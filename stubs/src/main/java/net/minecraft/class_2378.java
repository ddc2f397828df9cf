// Stand-in for the game's registry, written for this mod: not the real game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /** Puts value under key; a key registered twice fails. */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        if (registry.entries.putIfAbsent(key.value(), value) != null) throw new IllegalStateException("Duplicate registration: " + key.value());
        return value;
    }

    public T get(class_2960 id) { return entries.get(id); }
}
