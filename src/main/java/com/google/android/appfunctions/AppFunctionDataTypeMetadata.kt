package com.google.android.appfunctions

import java.util.Objects

/**
 * Represents metadata for a data type and its parameters.
 *
 * @param id unique id that identifies this data type.
 * @param namespace a collection of related data types.
 * @param dataType the data type of this data type metadata.
 * @param isList whether the parameter is a list.
 * @param isNullable whether the parameter is nullable.
 * @param documentType if the data type is a document, this is the fully qualified schema type of
 *   the document. Otherwise, this is null.
 */
class AppFunctionDataTypeMetadata(
  val id: String,
  val namespace: String,
  val dataType: Int, // TODO: Using the same int definition as data type metadata has
  // Create a enum class and map it for the internal fields.
  val isList: Boolean,
  val isNullable: Boolean,
  val documentType: String? = null,
) {

  /**
   * Two instances are equal only when all six fields match, including documentType, which is null
   * for types that are not documents.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppFunctionDataTypeMetadata) return false
    return namespace == other.namespace &&
      id == other.id &&
      dataType == other.dataType &&
      documentType == other.documentType &&
      isList == other.isList &&
      isNullable == other.isNullable
  }

  /**
   * Hashes the same six fields that equals compares; a field added to one must also be added to
   * the other.
   */
  override fun hashCode(): Int {
    return Objects.hash(namespace, id, dataType, documentType, isList, isNullable)
  }

  override fun toString(): String {
    return "AppFunctionDataTypeMetadata(namespace=$namespace, id=$id, dataType=$dataType" +
      ", documentType=$documentType, isList=$isList, isNullable=$isNullable)"
  }
}
