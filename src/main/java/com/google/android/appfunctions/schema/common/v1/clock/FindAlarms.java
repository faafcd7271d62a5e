/*
 * Declares version 1 of the clock function findAlarms, which takes one FindAlarmsParams; the
 * Continuation argument and Object return are the Java form of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "findAlarms",
        version = 1
)
public interface FindAlarms {
   Object findAlarms(AppFunctionContext context, FindAlarmsParams params, Continuation continuation);
}
