// Stand-in for the game's tooltip display, written for this mod: not the real game. The mod reads
// nothing from it.
package net.minecraft;

public final class class_10712 {}
