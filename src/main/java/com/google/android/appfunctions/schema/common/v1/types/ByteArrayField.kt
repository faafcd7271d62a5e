/*
 * Wraps byte arrays, nullable byte arrays or lists of them in their holder classes; the untyped
 * entry points cast to ByteArray first.
 */
package com.google.android.appfunctions.schema.common.v1.types

object ByteArrayField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        return setField(value as ByteArray)
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as ByteArray?)
    }

    fun setField(value: ByteArray) = SetByteArrayField(value = value)

    fun setNullableField(value: ByteArray?) = SetByteArrayNullableField(value = value)

    fun setListField(value: List<ByteArray>) = SetByteArrayListField(value = value)
}
