package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the messages schema's documents: the fields its AppSearch adapter converts. */
public class FindMessagesParams(
  public val namespace: String = "",
  public val id: String = "",
  public val senderId: String? = null,
  public val recipientsIds: List<String>? = null,
  public val startTime: DateTime? = null,
  public val endTime: DateTime? = null,
  public val query: String? = null,
  public val read: Boolean? = null,
  public val maxCount: Int,
)
