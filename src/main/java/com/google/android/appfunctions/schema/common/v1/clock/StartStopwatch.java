/*
 * Declares version 1 of the clock function startStopwatch, which takes only the context and no
 * parameters object, in the Kotlin suspend shape with Continuation and Object.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "startStopwatch",
        version = 1
)
public interface StartStopwatch {
   Object startStopwatch(AppFunctionContext context, Continuation continuation);
}
