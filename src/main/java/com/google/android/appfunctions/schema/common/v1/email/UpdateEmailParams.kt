package com.google.android.appfunctions.schema.common.v1.email

import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField

/** One of the email schema's documents: the fields its AppSearch adapter converts. */
public class UpdateEmailParams(
  public val namespace: String = "",
  public val id: String = "",
  public val emailId: String? = null,
  public val subject: SetStringNullableField? = null,
  public val message: SetStringNullableField? = null,
  public val recipientIds: SetStringListField? = null,
  public val ccRecipientIds: SetStringListField? = null,
  public val bccRecipientIds: SetStringListField? = null,
  public val isRead: SetBooleanField? = null,
)
