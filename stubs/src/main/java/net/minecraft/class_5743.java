// Stand-in for the game's dust-transition particles, written for this mod: not the real game.
package net.minecraft;

public final class class_5743 implements class_2394 {
    public class_5743(int fromRgb, int toRgb, float scale) {}

    @Override
    public String name() { return "dust_color_transition"; }
}
