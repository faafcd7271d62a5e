/*
 * Declares version 1 of the clock function updateTimer, whose single UpdateTimerParams argument is
 * converted by $$__AppSearch__UpdateTimerParams; Continuation and Object give it suspend shape.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "updateTimer",
        version = 1
)
public interface UpdateTimer {
   Object updateTimer(AppFunctionContext context, UpdateTimerParams params, Continuation continuation);
}
