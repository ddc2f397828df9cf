// Stand-in for the game's creative item group, written for this mod: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final Supplier<class_1799> icon;
    private final class_2561 displayName;
    private final EntryCollector entries;

    private class_1761(Builder builder) { icon = builder.icon; displayName = builder.displayName; entries = builder.entries; }

    public class_1799 icon() { return icon.get(); }
    public class_2561 displayName() { return displayName; }

    /** The group's stacks, as its entries callback adds them. */
    public List<class_1799> displayStacks() {
        Entries collected = new Entries();
        entries.accept(new DisplayContext(), collected);
        return collected.stacks;
    }

    public static final class Builder {
        private Supplier<class_1799> icon;
        private class_2561 displayName;
        private EntryCollector entries;

        public Builder method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; }
        public Builder method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public Builder method_47317(EntryCollector entries) { this.entries = entries; return this; }
        public class_1761 method_47324() { return new class_1761(this); }
    }

    public interface EntryCollector { void accept(DisplayContext context, Entries entries); }

    /** What the group is shown in; the mod reads nothing from it. */
    public static final class DisplayContext {}

    public static final class Entries {
        public final List<class_1799> stacks = new ArrayList<>();

        public void method_45421(class_1792 item) { stacks.add(new class_1799(item)); }
    }
}
