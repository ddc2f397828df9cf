// Stand-in for the game's noise sampler, written for this mod: not the real game. The mod only
// constructs it.
package net.minecraft;

public final class class_3756 {
    public class_3756(class_5819 random) {}
}
