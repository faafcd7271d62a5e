package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.Attachment

/** One of the messages schema's documents: the fields its AppSearch adapter converts. */
public class ReplyMessageParams(
  public val namespace: String = "",
  public val id: String = "",
  public val originalMessageId: String? = null,
  public val body: String? = null,
  public val messageAttachments: List<Attachment>? = null,
)
