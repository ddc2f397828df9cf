// Stand-in for the game's math helpers, written for this mod: not the real game.
package net.minecraft;

public final class class_3532 {
    public static int method_15357(double value) { return (int) Math.floor(value); }
}
