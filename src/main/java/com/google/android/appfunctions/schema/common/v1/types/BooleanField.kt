/*
 * Adapts untyped Boolean values to the SetFieldCompanion methods, wrapping a single value, a
 * nullable value or a list in the matching Boolean holder.
 */
package com.google.android.appfunctions.schema.common.v1.types

object BooleanField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        // The cast selects the Boolean overload instead of recursing into this method.
        return setField(value as Boolean)
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as Boolean?)
    }

    fun setField(value: Boolean) = SetBooleanField(value = value)

    fun setNullableField(value: Boolean?) = SetBooleanNullableField(value = value)

    fun setListField(value: List<Boolean>) = SetBooleanListField(value = value)
}
