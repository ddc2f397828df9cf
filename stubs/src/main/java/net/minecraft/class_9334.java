// Stand-in for the game's item component types, written for this mod: not the real game.
package net.minecraft;

public final class class_9334 {
    /** Custom data. */
    public static final ComponentType<class_9279> field_49628 = new ComponentType<>();
}
