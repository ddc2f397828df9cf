// Stand-in for the loader API's server tick events, written for this mod: not the real API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;

public final class ServerTickEvents {
    /** Invoked at the start of each world tick. */
    public static final Event<StartWorldTick> START_WORLD_TICK = new Event<>();

    public interface StartWorldTick { void onStartTick(class_3218 world); }
}
