// Stand-in for the game's particle effect, written for this mod: not the real game.
package net.minecraft;

public interface class_2394 {
    /** The particle type's name, as the world counts it. */
    String name();
}
