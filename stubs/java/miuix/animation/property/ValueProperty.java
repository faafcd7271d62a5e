// Stand-in for the vendor UI library's (miuix) ValueProperty: a float held by a Folme value target under its name.
package miuix.animation.property;

public class ValueProperty<T> extends FloatProperty<T> {
    public ValueProperty(String name) {
        super(name);
    }
}
