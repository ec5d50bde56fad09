package net.minecraftforge.common.capabilities;

/** Stand-in for Forge's Capability: a named key for looking up a handler. */
public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
