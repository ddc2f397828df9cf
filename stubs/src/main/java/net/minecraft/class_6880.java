// Stand-in for the game's registry entry, written for this mod: not the real game.
package net.minecraft;

public record class_6880<T>(T comp_349) {}
