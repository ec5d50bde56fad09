package dev.latvian.mods.kubejs.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for KubeJS's EventHandler: the script listeners of one event. */
public final class EventHandler {
    private final List<Consumer<EventJS>> listeners = new ArrayList<>();

    /** What a script's Group.event(listener) call does. */
    public void listen(Consumer<EventJS> listener) {
        listeners.add(listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void post(EventJS event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
