// Stand-in for the game's custom network payload, written for this mod: not the real game.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** A payload type's id. */
    record class_9154<T extends class_8710>(class_2960 id) {}
}
