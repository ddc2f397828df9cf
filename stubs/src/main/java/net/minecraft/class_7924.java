// Stand-in for the game's registry keys, written for this mod: not the real game.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = root("item");
    public static final class_5321<class_2378<class_1761>> field_44688 = root("item_group");
    public static final class_5321<class_2378<class_8110>> field_42534 = root("damage_type");

    private static <T> class_5321<class_2378<T>> root(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", path));
    }
}
