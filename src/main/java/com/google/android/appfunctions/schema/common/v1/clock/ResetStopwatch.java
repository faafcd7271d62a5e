/*
 * Declares version 1 of the clock function resetStopwatch, which takes only the context and no
 * parameters object, in the Kotlin suspend shape with Continuation and Object.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "resetStopwatch",
        version = 1
)
public interface ResetStopwatch {
   Object resetStopwatch(AppFunctionContext context, Continuation continuation);
}
