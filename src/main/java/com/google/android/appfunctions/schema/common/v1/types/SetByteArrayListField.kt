/*
 * Holds a list of byte arrays as a SetField. Two lists are equal when they match element by
 * element by content.
 */
package com.google.android.appfunctions.schema.common.v1.types

import java.util.Objects

public class SetByteArrayListField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: List<ByteArray>,
) : SetField<List<ByteArray>> {

  override fun equals(other: Any?): Boolean {
    // The size check is needed because zip stops at the shorter list, so a longer list would
    // otherwise match its own prefix.
    return other is SetByteArrayListField && value.size == other.value.size &&
        value.zip(other.value).all { (a, b) -> a.contentEquals(b) }
  }

  override fun hashCode(): Int {
    // This hashes the content hashes, so lists with equal contents hash alike.
    return Objects.hash(value.map { it.contentHashCode() })
  }

}
