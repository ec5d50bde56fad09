package dev.latvian.mods.kubejs.event;

/** Stand-in for KubeJS's event base class. */
public class EventJS {
}
