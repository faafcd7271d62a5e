/*
 * Declares version 1 of the clock function createTimer, which takes one CreateTimerParams; the
 * Continuation argument and Object return are the Java form of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "createTimer",
        version = 1
)
public interface CreateTimer {
   Object createTimer(AppFunctionContext context, CreateTimerParams params, Continuation continuation);
}
