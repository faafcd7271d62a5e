package com.google.android.appfunctions.schema.common.v1.phone

/** One of the phone schema's documents: the fields its AppSearch adapter converts. */
public class Call(
  public val namespace: String = "",
  public val id: String = "",
  public val contactId: String? = null,
  public val isVideoCall: Boolean? = null,
)
