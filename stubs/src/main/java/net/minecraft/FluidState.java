// Stand-in for the game's fluid state, written for this mod: not the real game. This world holds no fluids.
package net.minecraft;

public final class FluidState {
    static final FluidState EMPTY = new FluidState();

    public boolean method_15769() { return this == EMPTY; }
}
