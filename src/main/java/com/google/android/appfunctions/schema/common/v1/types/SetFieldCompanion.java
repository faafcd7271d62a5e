package com.google.android.appfunctions.schema.common.v1.types;

import java.util.List;

/**
 * Builds SetField wrappers for single, list and nullable values of T.
 */
public interface SetFieldCompanion<T> {
  SetField<T> setField(T value);

  /**
   * Accepts a list of any subtype of T, and the result is typed on List<T>.
   */
  SetField<List<T>> setListField(List<? extends T> value);

  SetField<T> setNullableField(T value);
}
