package app.factory;

/**
 * Holder of the Listener type that ContextFactoryHolder carries.
 */
public final class Factory {
    private Factory() {
    }

    /** A marker for factory listeners; it declares no methods. */
    public interface Listener {
    }
}
