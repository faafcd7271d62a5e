/*
 * Turns untyped numbers into Int and wraps them in the Int holder classes.
 */
package com.google.android.appfunctions.schema.common.v1.types

object IntField : SetFieldCompanion<Any> {
    override fun setField(value: Any): SetField<*> {
        // toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return setField((value as Number).toInt())
    }

    override fun setNullableField(value: Any?): SetField<*> {
        return setNullableField(value as Int?)
    }

    fun setField(value: Int) = SetIntField(value = value)

    fun setNullableField(value: Int?) = SetIntNullableField(value = value)

    fun setListField(value: List<Int>) = SetIntListField(value = value)
}
