// Stand-in for the game's tooltip type, written for this mod: not the real game.
package net.minecraft;

public record class_1836(boolean advanced) {
    public static final class_1836 BASIC = new class_1836(false), ADVANCED = new class_1836(true);

    public boolean method_8035() { return advanced; }
}
