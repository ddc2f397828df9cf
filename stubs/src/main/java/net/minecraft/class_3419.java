// Stand-in for the game's sound categories, written for this mod: not the real game.
package net.minecraft;

public enum class_3419 { field_15248, field_15251 }
