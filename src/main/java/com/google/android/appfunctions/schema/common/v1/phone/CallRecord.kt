package com.google.android.appfunctions.schema.common.v1.phone

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the phone schema's documents: the fields its AppSearch adapter converts. */
public class CallRecord(
  public val namespace: String = "",
  public val id: String = "",
  public val contactId: String? = null,
  public val callType: String? = null,
  public val isVideoCall: Boolean? = null,
  public val startTime: DateTime? = null,
  public val durationMillis: Long? = null,
  public val sipAddress: String? = null,
  public val phoneNumber: String? = null,
)
