// Stand-in for the game's dust particles, written for this mod: not the real game.
package net.minecraft;

public final class class_2390 implements class_2394 {
    public class_2390(int rgb, float scale) {}

    @Override
    public String name() { return "dust"; }
}
