/*
 * Holds one byte array as a SetField and compares and hashes its contents, because arrays
 * otherwise compare by identity.
 */
package com.google.android.appfunctions.schema.common.v1.types

public class SetByteArrayField(
    public val namespace: String = "",
    public val id: String = "",
    override val value: ByteArray,
) : SetField<ByteArray> {

  override fun equals(other: Any?): Boolean {
    return other is SetByteArrayField && value.contentEquals(other.value)
  }

  override fun hashCode(): Int {
    return value.contentHashCode()
  }

}
