package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetField
import java.util.Objects

/** A class to allow capture of a value along with associated data for a [DayPattern]. */
public class SetDayPatternField(
    public val namespace: String = "",
    public val id: String = "",
    public override val value: DayPattern,
) : SetField<DayPattern> {

  override fun equals(other: Any?): Boolean {
    // Only the wrapped value counts, so equality follows DayPattern.equals and ignores namespace
    // and id.
    return other is SetDayPatternField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
