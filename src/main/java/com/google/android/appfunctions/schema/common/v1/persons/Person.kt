/*
 * Holds one person's stored data: a required id and display name, optional name parts and Uri, and
 * phone and email lists. Equality and hashing include id but skip namespace, so two persons that
 * differ only in namespace are equal.
 */
package com.google.android.appfunctions.schema.common.v1.persons

import com.google.android.appfunctions.schema.common.v1.types.Uri

import java.util.Objects

/**
 * Representation of a person.
 *
 * AppFunctions-specific fields:
 * - 'namespace' : The namespace for the schema entity.
 * - 'id' : The unique ID for the schema entity.
 */
class Person(
  val namespace: String = "",
  val id: String,
  val displayName: String,
  val givenName: String? = null,
  val middleName: String? = null,
  val familyName: String? = null,
  val externalUri: Uri? = null,
  val phoneNumbers: List<PersonPhoneNumber> = emptyList(),
  val emailAddresses: List<PersonEmailAddress> = emptyList(),
) {
  override fun equals(other: Any?): Boolean {
    // Phone and email entries compare through their own equals, which ignores each entry's
    // namespace and id.
    return other is Person &&
      id == other.id &&
      displayName == other.displayName &&
      givenName == other.givenName &&
      middleName == other.middleName &&
      familyName == other.familyName &&
      externalUri == other.externalUri &&
      phoneNumbers == other.phoneNumbers &&
      emailAddresses == other.emailAddresses
  }

  /**
   * Uses exactly the fields that equals reads, so equal persons always get equal hashes.
   */
  override fun hashCode(): Int =
    Objects.hash(
      id,
      displayName,
      givenName,
      middleName,
      familyName,
      externalUri,
      phoneNumbers,
      emailAddresses,
    )
}
