// Stand-in for the game's block state, written for this mod: not the real game.
package net.minecraft;

public final class class_2680 {
    private final Block block;
    private final boolean air, solid;

    class_2680(Block block, boolean air, boolean solid) { this.block = block; this.air = air; this.solid = solid; }

    public boolean method_26215() { return air; }
    public boolean method_26225() { return solid; }
    public boolean method_27852(Block other) { return block == other; }
    /** This world holds no fluids. */
    public FluidState method_26227() { return FluidState.EMPTY; }

    @Override
    public String toString() { return block.toString(); }
}
