// Stand-in for the game's status effect, written for this mod: not the real game.
package net.minecraft;

public record StatusEffect(String name) {}
