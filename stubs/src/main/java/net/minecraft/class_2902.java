// Stand-in for the game's heightmap, written for this mod: not the real game.
package net.minecraft;

public final class class_2902 {
    public enum class_2903 { field_13202 }
}
