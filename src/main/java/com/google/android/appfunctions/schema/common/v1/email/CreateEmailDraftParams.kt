package com.google.android.appfunctions.schema.common.v1.email

/** One of the email schema's documents: the fields its AppSearch adapter converts. */
public class CreateEmailDraftParams(
  public val namespace: String = "",
  public val id: String = "",
  public val subject: String? = null,
  public val message: String? = null,
  public val senderAccountId: String? = null,
  public val recipientIds: List<String>? = null,
  public val ccRecipientIds: List<String>? = null,
  public val bccRecipientIds: List<String>? = null,
)
