// Stand-in for the game's sound event, written for this mod: not the real game.
package net.minecraft;

public record class_3414(String name) {}
