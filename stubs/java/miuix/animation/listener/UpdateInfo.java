// Stand-in for the vendor UI library's (miuix) UpdateInfo: the current value of one animated property.
package miuix.animation.listener;

import java.util.Collection;

import miuix.animation.property.FloatProperty;

/**
 * Holds one animated property's float value and completed flag; the static finders scan a
 * collection, skipping null entries, and return the first match by identity or by name, or null
 * when none matches.
 */
public class UpdateInfo {
    /** A FloatProperty, or the String name of a plain value. */
    public final Object property;
    private float mValue;
    public boolean isCompleted;

    public UpdateInfo(Object property, float value) {
        this.property = property;
        mValue = value;
    }

    public void setValue(float value, boolean completed) {
        mValue = value;
        isCompleted = completed;
    }

    public float getFloatValue() {
        return mValue;
    }

    public int getIntValue() {
        return Math.round(mValue);
    }

    public String getName() {
        return property instanceof FloatProperty ? ((FloatProperty<?>) property).getName() : String.valueOf(property);
    }

    public static UpdateInfo findBy(Collection<UpdateInfo> list, FloatProperty<?> property) {
        if (list == null || property == null) {
            return null;
        }
        for (UpdateInfo info : list) {
            if (info != null && (info.property == property || info.getName().equals(property.getName()))) {
                return info;
            }
        }
        return null;
    }

    public static UpdateInfo findByName(Collection<UpdateInfo> list, String name) {
        if (list == null || name == null) {
            return null;
        }
        for (UpdateInfo info : list) {
            if (info != null && name.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }
}
