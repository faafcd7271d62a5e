package com.google.android.appfunctions.internal.utils;

/** Finds a generated implementation by name: the class named after {@code clazz} plus a suffix. */
public final class KClassUtil {
    private KClassUtil() {
    }

    public static <T> T findImpl(Class<T> clazz) {
        return findImpl(clazz, "_Impl");
    }

    @SuppressWarnings("unchecked")
    public static <T> T findImpl(Class<T> clazz, String suffix) {
        String name = clazz.getName() + suffix;
        try {
            return (T) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to find the implementation " + name, e);
        }
    }
}
