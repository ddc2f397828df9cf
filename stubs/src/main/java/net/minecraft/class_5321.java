// Stand-in for the game's registry key, written for this mod: not the real game.
package net.minecraft;

/** A value's id inside the registry named by registry. */
public record class_5321<T>(class_2960 registry, class_2960 value) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return new class_5321<>(registry.value(), value);
    }
}
