// Stand-in for the game's server-side player, written for this mod: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_3222 extends class_1657 {
    /** The payloads this player's client received, as it decoded them. */
    public final List<class_8710> payloads = new ArrayList<>();
    public final Set<class_2960> advancements = new LinkedHashSet<>();

    public class_3222(class_3218 world, class_243 pos) { super(world, pos); }

    public class_3218 method_51469() { return (class_3218) world; }
}
