// Stand-in for the game's damage type, written for this mod: not the real game.
package net.minecraft;

public record class_8110(String msgId, String scaling, float exhaustion) {}
