package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetFieldCompanion

import java.util.Objects

/**
 * Representation of an email address for a Person.
 *
 * AppFunctions-specific fields:
 * - 'namespace' : The namespace for the schema entity.
 * - 'id' : The unique ID for the schema entity.
 */
class PersonEmailAddress(
  val namespace: String = "",
  val id: String = "",
  val emailAddress: String,
  val type: String,
  val customType: String? = null,
) {
  /**
   * Namespace and id are ignored, so one address and type stored under two ids compare equal.
   */
  override fun equals(other: Any?): Boolean =
    other is PersonEmailAddress &&
      emailAddress == other.emailAddress &&
      type == other.type &&
      customType == other.customType

  /**
   * Hashes exactly the fields equals compares.
   */
  override fun hashCode(): Int = Objects.hash(emailAddress, type, customType)

  companion object : SetFieldCompanion<PersonEmailAddress> {
    override fun setField(value: PersonEmailAddress): SetPersonEmailAddressField =
      SetPersonEmailAddressField(value = value)

    override fun setNullableField(value: PersonEmailAddress?): SetPersonEmailAddressNullableField =
      SetPersonEmailAddressNullableField(value = value)

    // Not declared by SetFieldCompanion, so it is reachable only through this companion type.
    fun setListField(value: List<PersonEmailAddress>): SetPersonEmailAddressListField =
      SetPersonEmailAddressListField(value = value)
  }
}
