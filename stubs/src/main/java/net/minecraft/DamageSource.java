// Stand-in for the game's damage source, written for this mod: not the real game.
package net.minecraft;

public record DamageSource(class_5321<class_8110> key, class_8110 type, class_1297 source, class_1297 attacker) {}
