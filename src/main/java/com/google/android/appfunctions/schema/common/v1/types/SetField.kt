package com.google.android.appfunctions.schema.common.v1.types

/**
 * Returns the value of [this] if [this] is non-null, or [default] otherwise.
 */
public inline fun <T> SetField<T>?.valueOr(default: () -> T): T = if (this != null) this.value else default()
