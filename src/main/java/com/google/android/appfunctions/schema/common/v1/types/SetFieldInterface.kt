package com.google.android.appfunctions.schema.common.v1.types

/** An update field: set means "change to [value]"; an absent (null) field leaves the stored value as it is. */
public interface SetField<T> {
  public val value: T
}
