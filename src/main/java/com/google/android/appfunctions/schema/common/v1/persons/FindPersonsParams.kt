package com.google.android.appfunctions.schema.common.v1.persons

import java.util.Objects

/**
 * Params to respond to a person-finding query.
 *
 * AppFunctions-specific params fields:
 * - 'namespace' : The namespace for the schema entity.
 * - 'id' : The unique ID for the schema entity.
 */
class FindPersonsParams(
  val namespace: String = "",
  val id: String = "",
  val query: String? = null,
  val maxCount: Int,
) {
  /**
   * Namespace and id are ignored; a null query equals only another null query.
   */
  override fun equals(other: Any?): Boolean =
    other is FindPersonsParams && query == other.query && maxCount == other.maxCount

  /**
   * Hashes exactly the fields equals uses.
   */
  override fun hashCode(): Int = Objects.hash(query, maxCount)
}
