package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.SetFieldCompanion

import java.util.Objects

/**
 * Representation of a phone number for a Person.
 *
 * AppFunctions-specific fields:
 * - 'namespace' : The namespace for the schema entity.
 * - 'id' : The unique ID for the schema entity.
 */
class PersonPhoneNumber(
  val namespace: String = "",
  val id: String = "",
  val phoneNumber: String,
  val type: String,
  val customType: String? = null,
) {
  /**
   * Namespace and id are ignored, so one number and type stored under two ids compare equal.
   */
  override fun equals(other: Any?): Boolean =
    other is PersonPhoneNumber &&
      phoneNumber == other.phoneNumber &&
      type == other.type &&
      customType == other.customType

  /**
   * Hashes exactly the fields equals compares.
   */
  override fun hashCode(): Int = Objects.hash(phoneNumber, type, customType)

  companion object : SetFieldCompanion<PersonPhoneNumber> {
    override fun setField(value: PersonPhoneNumber): SetPersonPhoneNumberField =
      SetPersonPhoneNumberField(value = value)

    override fun setNullableField(value: PersonPhoneNumber?): SetPersonPhoneNumberNullableField =
      SetPersonPhoneNumberNullableField(value = value)

    // Not declared by SetFieldCompanion, so it is reachable only through this companion type.
    fun setListField(value: List<PersonPhoneNumber>): SetPersonPhoneNumberListField =
      SetPersonPhoneNumberListField(value = value)
  }
}
