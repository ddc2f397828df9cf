// Stand-in for the game's text formatting, written for this mod: not the real game. Six colours.
package net.minecraft;

public enum class_124 { field_1061, field_1064, field_1075, field_1076, field_1079, field_1080 }
