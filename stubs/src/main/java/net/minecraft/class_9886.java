// Stand-in for the game's tool material, written for this mod: not the real game.
package net.minecraft;

public final class class_9886 {
    public static final class_9886 field_52590 = new class_9886();
}
