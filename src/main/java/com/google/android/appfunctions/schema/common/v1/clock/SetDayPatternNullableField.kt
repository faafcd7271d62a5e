package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetField
import java.util.Objects

/** A class to allow capture of a value along with associated data for a nullable [DayPattern]. */
public class SetDayPatternNullableField(
    public val namespace: String = "",
    public val id: String = "",
    public override val value: DayPattern?,
) : SetField<DayPattern?> {

  override fun equals(other: Any?): Boolean {
    // Two wrappers around null are equal, and namespace and id are ignored.
    return other is SetDayPatternNullableField && value == other.value
  }

  override fun hashCode(): Int {
    // Every wrapper around null gets the same hash.
    return Objects.hash(value)
  }
}
