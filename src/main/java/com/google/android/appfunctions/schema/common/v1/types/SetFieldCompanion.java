/*
 * Declares two methods, each turning a value of type T into a SetField.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import java.util.List;

public interface SetFieldCompanion<T> {
  SetField<?> setField(T value);

  SetField<?> setNullableField(T value);
}
