// Stand-in for the vendor UI library's (miuix) animation FloatProperty: a named float value that Folme animates.
package miuix.animation.property;

public abstract class FloatProperty<T> {
    private final String mName;

    public FloatProperty(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
