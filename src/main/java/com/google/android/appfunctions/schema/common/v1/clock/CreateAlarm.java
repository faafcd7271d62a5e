/*
 * Declares version 1 of the clock function createAlarm, which takes one CreateAlarmParams; the
 * Continuation argument and Object return are the Java form of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "createAlarm",
        version = 1
)
public interface CreateAlarm {
   Object createAlarm(AppFunctionContext context, CreateAlarmParams params, Continuation continuation);
}
