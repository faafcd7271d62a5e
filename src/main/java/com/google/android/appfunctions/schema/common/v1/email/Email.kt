package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the email schema's documents: the fields its AppSearch adapter converts. */
public class Email(
  public val namespace: String = "",
  public val id: String = "",
  public val subject: String? = null,
  public val message: String? = null,
  public val senderId: String? = null,
  public val recipientIds: List<String>? = null,
  public val ccRecipientIds: List<String>? = null,
  public val bccRecipientIds: List<String>? = null,
  public val isDraft: Boolean? = null,
  public val dateSent: DateTime? = null,
  public val dateReceived: DateTime? = null,
  public val dateRead: DateTime? = null,
)
