package app.core;

/**
 * Supplies a single {@link SuppliedValue}.
 */
public interface Supplier {
    SuppliedValue get();
}
