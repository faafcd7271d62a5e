package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the email schema's documents: the fields its AppSearch adapter converts. */
public class FindEmailsParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val startTime: DateTime? = null,
  public val endTime: DateTime? = null,
  public val sent: Boolean? = null,
  public val read: Boolean? = null,
  public val senderIds: List<String>? = null,
  public val recipientIds: List<String>? = null,
  public val labels: List<String>? = null,
  public val maxCount: Int,
)
