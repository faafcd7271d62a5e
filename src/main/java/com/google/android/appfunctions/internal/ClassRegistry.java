package com.google.android.appfunctions.internal;

import java.util.List;

/** A generated registry listing the implementations of T (found by name, see KClassUtil). */
public interface ClassRegistry<T> {
    List<T> getRegistered();
}
