package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Stand-in for Forge's LazyOptional: a lazily resolved value that can be invalidated. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T value;
    private boolean valid;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
        this.valid = supplier != null;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        // Forge's isPresent does not call the supplier, but this one resolves it, and a supplier
        // that returns null reads as absent instead of throwing.
        return valid && resolve0() != null;
    }

    private T resolve0() {
        if (value == null && valid) {
            value = supplier.get();
        }
        return value;
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(value) : Optional.empty();
    }

    public T orElse(T other) {
        return isPresent() ? value : other;
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(value)) : empty();
    }

    public void invalidate() {
        valid = false;
    }
}
