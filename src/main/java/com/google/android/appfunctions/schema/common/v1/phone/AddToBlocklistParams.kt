package com.google.android.appfunctions.schema.common.v1.phone

/** One of the phone schema's documents: the fields its AppSearch adapter converts. */
public class AddToBlocklistParams(
  public val namespace: String = "",
  public val id: String = "",
  public val type: String? = null,
  public val phoneNumber: String? = null,
  public val contactId: String? = null,
)
