package com.google.android.appfunctions.schema.common.v1.phone

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the phone schema's documents: the fields its AppSearch adapter converts. */
public class FindCallRecordsParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val contactId: String? = null,
  public val startTime: DateTime? = null,
  public val endTime: DateTime? = null,
  public val callType: String? = null,
  public val maxCount: Int,
)
