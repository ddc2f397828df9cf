// Stand-in for the game's player, written for this mod: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final class_1796 cooldowns = new class_1796();
    public final List<Message> messages = new ArrayList<>();

    public class_1657(class_1937 world, class_243 pos) { super(world, pos); }

    public class_1796 method_7357() { return cooldowns; }
    /**
     * Only records the message, in order, rather than showing it to the player.
     */
    public void method_7353(class_2561 text, boolean actionBar) { messages.add(new Message(text, actionBar)); }

    @Override
    void tick() {
        cooldowns.tick();
        super.tick();
    }

    public record Message(class_2561 text, boolean actionBar) {
        @Override
        public String toString() { return text.getString() + (actionBar ? " (action bar)" : ""); }
    }
}
