// Stand-in for the game's particle type, written for this mod: not the real game. A type that
// takes no options is its own effect.
package net.minecraft;

public record ParticleType(String name) implements class_2394 {}
