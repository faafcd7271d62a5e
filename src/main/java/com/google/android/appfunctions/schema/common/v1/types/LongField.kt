/*
 * Turns untyped numbers into Long and wraps them in single, nullable or list Long holders.
 */
package com.google.android.appfunctions.schema.common.v1.types

object LongField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        // Any fraction is dropped toward zero, so a Float 3.7 becomes 3.
        return setField((value as Number).toLong())
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as Long?)
    }

    fun setField(value: Long) = SetLongField(value = value)

    fun setNullableField(value: Long?) = SetLongNullableField(value = value)

    fun setListField(value: List<Long>) = SetLongListField(value = value)
}
