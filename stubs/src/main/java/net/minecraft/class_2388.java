// Stand-in for the game's block particles, written for this mod: not the real game.
package net.minecraft;

public record class_2388(ParticleType type, class_2680 state) implements class_2394 {
    @Override
    public String name() { return type.name(); }
}
