package com.google.android.appfunctions.schema.common.v1.messages

/** One of the messages schema's documents: the fields its AppSearch adapter converts. */
public class ForwardMessageParams(
  public val namespace: String = "",
  public val id: String = "",
  public val messageId: String? = null,
  public val recipientsIds: List<String>? = null,
)
