// Stand-in for the game's action result, written for this mod: not the real game.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_5812 = new class_1269("success"), field_5811 = new class_1269("pass"),
            field_5814 = new class_1269("fail"), field_21466 = new class_1269("consume");
    private final String name;

    private class_1269(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
