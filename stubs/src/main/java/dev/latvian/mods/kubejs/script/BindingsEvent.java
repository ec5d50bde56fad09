package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for KubeJS's BindingsEvent: the names scripts see, and what they are bound to. */
public class BindingsEvent {
    public final Map<String, Object> bindings = new LinkedHashMap<>();

    public void add(String name, Object value) {
        bindings.put(name, value);
    }
}
