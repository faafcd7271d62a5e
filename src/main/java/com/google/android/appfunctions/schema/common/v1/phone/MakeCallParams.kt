package com.google.android.appfunctions.schema.common.v1.phone

/** One of the phone schema's documents: the fields its AppSearch adapter converts. */
public class MakeCallParams(
  public val namespace: String = "",
  public val id: String = "",
  public val type: String? = null,
  public val phoneNumber: String? = null,
  public val contactId: String? = null,
  @JvmField public val shouldRecord: Boolean? = null,
  public val isSpeakerOn: Boolean? = null,
  public val isVideoCall: Boolean? = null,
)
