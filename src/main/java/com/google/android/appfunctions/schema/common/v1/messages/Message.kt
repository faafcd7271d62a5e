package com.google.android.appfunctions.schema.common.v1.messages

import com.google.android.appfunctions.schema.common.v1.types.Attachment
import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the messages schema's documents: the fields its AppSearch adapter converts. */
public class Message(
  public val namespace: String = "",
  public val id: String = "",
  public val messageType: String? = null,
  public val body: String? = null,
  public val senderId: String? = null,
  public val recipientsIds: List<String>? = null,
  public val dateSent: DateTime? = null,
  public val dateReceived: DateTime? = null,
  public val dateRead: DateTime? = null,
  public val messageAttachments: List<Attachment>? = null,
)
