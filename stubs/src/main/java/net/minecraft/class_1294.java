// Stand-in for the game's status effects, written for this mod: not the real game. Each keeps its
// id as its name.
package net.minecraft;

public final class class_1294 {
    public static final StatusEffect field_5909 = new StatusEffect("field_5909");
    public static final StatusEffect field_5901 = new StatusEffect("field_5901");
}
