package dev.latvian.mods.kubejs.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Stand-in for KubeJS's EventGroup: a named group of script events, visible to scripts once registered. */
public final class EventGroup {
    public static final Map<String, EventGroup> REGISTERED = new LinkedHashMap<>();

    public final String name;
    public final Map<String, EventHandler> handlers = new LinkedHashMap<>();

    private EventGroup(String name) {
        this.name = name;
    }

    public static EventGroup of(String name) {
        return new EventGroup(name);
    }

    public EventHandler server(String name, Supplier<Class<? extends EventJS>> eventType) {
        // The event type is ignored here, while KubeJS keeps it on the handler.
        EventHandler handler = new EventHandler();
        handlers.put(name, handler);
        return handler;
    }

    public void register() {
        REGISTERED.put(name, this);
    }
}
