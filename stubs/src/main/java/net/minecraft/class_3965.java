// Stand-in for the game's block hit result, written for this mod: not the real game.
package net.minecraft;

public final class class_3965 extends class_239 {
    private final class_2338 pos;

    public class_3965(class_240 type, class_2338 pos) { super(type); this.pos = pos; }

    public class_2338 method_17777() { return pos; }
}
