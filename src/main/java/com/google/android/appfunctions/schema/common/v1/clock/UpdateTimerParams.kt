package com.google.android.appfunctions.schema.common.v1.clock

import com.google.android.appfunctions.schema.common.v1.types.SetLongField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField

/** One of the clock schema's documents: the fields its AppSearch adapter converts. */
public class UpdateTimerParams(
  public val namespace: String = "",
  public val id: String = "",
  public val timerId: String? = null,
  public val label: SetStringNullableField? = null,
  public val durationMs: SetLongField? = null,
  public val timerState: SetStringField? = null,
)
