// Stand-in for the game's item stack, written for this mod: not the real game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799();
    private final class_1792 item;
    private final Map<ComponentType<?>, Object> components = new HashMap<>();
    private int count, damage;

    public class_1799(class_1792 item) { this.item = Objects.requireNonNull(item); this.count = 1; }

    private class_1799() { this.item = null; }

    public class_1792 getItem() { return item; }
    public int getDamage() { return damage; }

    public boolean method_7960() { return item == null || count <= 0; }
    public boolean method_31574(class_1792 other) { return item == other; }

    /**
     * Only values set on this stack count here; the game also falls back to the item's default
     * components.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_58695(ComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    public <T> void method_57379(ComponentType<T> type, T value) { components.put(type, value); }

    /** Adds wear; a stack whose wear reaches the item's max damage breaks. */
    public void method_7970(int amount, class_1309 user, EquipmentSlot slot) {
        // Wear is added with no check of the user or of enchantments, unlike the game, where
        // creative players take none.
        if (method_7960() || item.maxDamage() <= 0) return;
        damage += amount;
        if (damage >= item.maxDamage()) count = 0;
    }

    @Override
    public String toString() { return method_7960() ? "empty" : item + " (wear " + damage + "/" + item.maxDamage() + ")"; }
}
