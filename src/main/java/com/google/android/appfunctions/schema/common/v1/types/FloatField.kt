/*
 * Converts untyped numbers to Float and wraps them in Float holders for single, nullable or list
 * values.
 */
package com.google.android.appfunctions.schema.common.v1.types

object FloatField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        // A Double 0.1 is rounded to the nearest Float, so some precision can be lost.
        return setField((value as Number).toFloat())
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as Float?)
    }

    fun setField(value: Float) = SetFloatField(value = value)

    fun setNullableField(value: Float?) = SetFloatNullableField(value = value)

    fun setListField(value: List<Float>) = SetFloatListField(value = value)
}
