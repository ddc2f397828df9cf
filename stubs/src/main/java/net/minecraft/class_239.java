// Stand-in for the game's hit result, written for this mod: not the real game.
package net.minecraft;

public abstract class class_239 {
    private final class_240 type;

    protected class_239(class_240 type) { this.type = type; }

    public class_240 method_17783() { return type; }

    /** field_1332: a block was hit. */
    public enum class_240 { MISS, field_1332 }
}
