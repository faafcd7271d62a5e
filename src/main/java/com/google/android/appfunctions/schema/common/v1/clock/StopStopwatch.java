/*
 * Declares version 1 of the clock function stopStopwatch, which takes only the context, in the
 * Kotlin suspend shape with a Continuation argument and Object return.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "stopStopwatch",
        version = 1
)
public interface StopStopwatch {
   Object stopStopwatch(AppFunctionContext context, Continuation continuation);
}
