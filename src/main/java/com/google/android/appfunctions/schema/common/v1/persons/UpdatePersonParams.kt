package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import com.google.android.appfunctions.schema.common.v1.types.SetUriNullableField

/** One of the persons schema's documents: the fields its AppSearch adapter converts. */
public class UpdatePersonParams(
  public val namespace: String = "",
  public val id: String = "",
  public val personId: String? = null,
  public val displayName: SetStringField? = null,
  public val givenName: SetStringNullableField? = null,
  public val middleName: SetStringNullableField? = null,
  public val familyName: SetStringNullableField? = null,
  public val externalUri: SetUriNullableField? = null,
  public val phoneNumbers: SetPersonPhoneNumberListField? = null,
  public val emailAddresses: SetPersonEmailAddressListField? = null,
)
