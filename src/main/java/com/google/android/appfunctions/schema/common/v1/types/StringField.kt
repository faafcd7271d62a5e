package com.google.android.appfunctions.schema.common.v1.types

/**
 * Every factory leaves namespace and id at their empty defaults, so equality of the results
 * depends on value alone.
 */
object StringField : SetFieldCompanion<String> {

  /** Returns a [SetStringField] representing a non-null field of type String with the given value. */
  override fun setField(value: String): SetStringField {
    return SetStringField(value = value)
  }

  /**
   * Returns a [SetStringNullableField] representing a nullable field of type String? with the given
   * value.
   */
  override fun setNullableField(value: String?): SetStringNullableField {
    return SetStringNullableField(value = value)
  }

  /** Returns a [SetStringListField] representing a list of String field. */
  fun setListField(value: List<String>): SetStringListField {
    return SetStringListField(value = value)
  }
}
