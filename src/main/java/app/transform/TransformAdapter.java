package app.transform;

/**
 * Turns values into others: apply() hands each value to transform(), optionally after a preceding
 * adapter has transformed it.
 */
public abstract class TransformAdapter {
    private final TransformAdapter previous;

    protected TransformAdapter(TransformAdapter previous) {
        this.previous = previous;
    }

    public Object apply(Object object) {
        return transform(previous == null ? object : previous.apply(object));
    }

    protected abstract Object transform(Object object);
}
