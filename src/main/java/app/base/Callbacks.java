package app.base;

/**
 * Holder of the Callback type that the listeners of this package implement.
 */
public final class Callbacks {
    private Callbacks() {
    }

    /** A marker for listener classes; it declares no methods. */
    public interface Callback {
    }
}
