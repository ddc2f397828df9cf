// Stand-in for the game's block, written for this mod: not the real game. Every block has one state.
package net.minecraft;

public final class Block {
    private final String name;
    private final class_2680 state;

    /** solid: the block fills its cell, blocks motion and hides what is behind it. */
    Block(String name, boolean air, boolean solid) {
        this.name = name;
        this.state = new class_2680(this, air, solid);
    }

    public class_2680 method_9564() { return state; }

    @Override
    public String toString() { return name; }
}
