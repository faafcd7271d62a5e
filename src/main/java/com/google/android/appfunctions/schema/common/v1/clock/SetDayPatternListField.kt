package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetField
import java.util.Objects

/** A class to allow capture of a value along with associated data for a list of [DayPattern]. */
public class SetDayPatternListField(
    public val namespace: String = "",
    public val id: String = "",
    public override val value: List<DayPattern>,
) : SetField<List<DayPattern>> {

  override fun equals(other: Any?): Boolean {
    // List equality checks each element in order, so the same patterns in a different order are
    // unequal. Namespace and id are ignored.
    return other is SetDayPatternListField && value == other.value
  }

  override fun hashCode(): Int {
    return Objects.hash(value)
  }
}
