// Stand-in for the loader API's item-group events, written for this mod: not the real API.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> group) {
        return EVENTS.computeIfAbsent(group, key -> new Event<>());
    }

    /** What the listeners add when the host fills that existing group. */
    public static List<class_1799> addedEntries(class_5321<class_1761> group) {
        class_1761.Entries entries = new class_1761.Entries();
        modifyEntriesEvent(group).listeners().forEach(listener -> listener.modifyEntries(entries));
        return entries.stacks;
    }

    public interface ModifyEntries { void modifyEntries(class_1761.Entries entries); }
}
