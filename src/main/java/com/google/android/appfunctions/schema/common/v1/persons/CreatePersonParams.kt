/*
 * Carries the input for creating a person: a required display name, optional name parts and
 * external Uri, and phone and email lists that default to empty. Equality and hashing read only
 * the person data, never namespace or id, so params that differ only in those two fields are
 * equal.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

/**
 * Parameters for creating a Person.
 *
 * AppFunctions-specific params fields:
 * - 'namespace' : The namespace for the schema entity.
 * - 'id' : The unique ID for the schema entity.
 */
class CreatePersonParams(
  val namespace: String = "",
  val id: String = "",
  val displayName: String,
  val givenName: String? = null,
  val middleName: String? = null,
  val familyName: String? = null,
  val externalUri: Uri? = null,
  val phoneNumbers: List<PersonPhoneNumber> = emptyList(),
  val emailAddresses: List<PersonEmailAddress> = emptyList(),
) {
  override fun equals(other: Any?): Boolean {
    // Lists compare in order, so the same two phone numbers in swapped order make the params
    // unequal.
    return other is CreatePersonParams &&
      displayName == other.displayName &&
      givenName == other.givenName &&
      middleName == other.middleName &&
      familyName == other.familyName &&
      externalUri == other.externalUri &&
      phoneNumbers == other.phoneNumbers &&
      emailAddresses == other.emailAddresses
  }

  /**
   * Hashes exactly the seven fields that equals reads; a field added to one must be added to the
   * other.
   */
  override fun hashCode(): Int =
    Objects.hash(
      displayName,
      givenName,
      middleName,
      familyName,
      externalUri,
      phoneNumbers,
      emailAddresses,
    )
}
