// Stand-in for the game's NBT compound, written for this mod: not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2487 {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * A value reads back only as the Java type it was stored as, unlike the game, where numeric
     * tags read as one another.
     */
    public Optional<Boolean> method_10577(String key) { return values.get(key) instanceof Boolean b ? Optional.of(b) : Optional.empty(); }
    public Optional<Integer> method_10550(String key) { return values.get(key) instanceof Integer i ? Optional.of(i) : Optional.empty(); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    public void method_10569(String key, int value) { values.put(key, value); }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }
}
