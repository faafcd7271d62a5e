/*
 * Holds a byte array or null as a SetField. Two nulls are equal, and a null value hashes to 0
 * through contentHashCode.
 */
package com.google.android.appfunctions.schema.common.v1.types

public class SetByteArrayNullableField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: ByteArray?,
) : SetField<ByteArray?> {

  override fun equals(other: Any?): Boolean {
    return other is SetByteArrayNullableField && value.contentEquals(other.value)
  }

  override fun hashCode(): Int {
    return value.contentHashCode()
  }

}
