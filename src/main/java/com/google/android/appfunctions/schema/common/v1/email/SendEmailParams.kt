package com.google.android.appfunctions.schema.common.v1.email

/** One of the email schema's documents: the fields its AppSearch adapter converts. */
public class SendEmailParams(
  public val namespace: String = "",
  public val id: String = "",
  public val emailId: String? = null,
)
