package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetTimeOfDayField

/** One of the clock schema's documents: the fields its AppSearch adapter converts. */
public class UpdateAlarmParams(
  public val namespace: String = "",
  public val id: String = "",
  public val alarmId: String? = null,
  public val label: SetStringNullableField? = null,
  public val time: SetTimeOfDayField? = null,
  public val alarmStatus: SetStringNullableField? = null,
  public val dayPattern: SetDayPatternNullableField? = null,
)
