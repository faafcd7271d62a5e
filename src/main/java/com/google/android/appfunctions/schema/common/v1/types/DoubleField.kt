/*
 * Converts untyped numbers to Double and wraps them in Double holders, as a single value, a
 * nullable value or a list.
 */
package com.google.android.appfunctions.schema.common.v1.types

object DoubleField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        // Any Number is accepted and widened, so an Int 3 becomes 3.0.
        return setField((value as Number).toDouble())
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as Double?)
    }

    fun setField(value: Double) = SetDoubleField(value = value)

    fun setNullableField(value: Double?) = SetDoubleNullableField(value = value)

    fun setListField(value: List<Double>) = SetDoubleListField(value = value)
}
