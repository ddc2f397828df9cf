// Stand-in for the loader API's event, written for this mod: not the real API.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The listeners, in the order they registered, for the host to invoke. */
    public List<T> listeners() { return listeners; }
}
