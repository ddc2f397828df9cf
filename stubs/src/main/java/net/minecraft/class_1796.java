// Stand-in for the game's item cooldowns, written for this mod: not the real game. A cooldown is
// kept per item and counts down as the server ticks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1796 {
    private final Map<class_1792, Integer> ticksLeft = new HashMap<>();

    public boolean method_7904(class_1799 stack) { return ticksLeft.containsKey(stack.getItem()); }
    public void method_62835(class_1799 stack, int ticks) { ticksLeft.put(stack.getItem(), ticks); }

    public int ticksLeft(class_1792 item) { return ticksLeft.getOrDefault(item, 0); }

    void tick() {
        ticksLeft.replaceAll((item, ticks) -> ticks - 1);
        ticksLeft.values().removeIf(ticks -> ticks <= 0);
    }
}
