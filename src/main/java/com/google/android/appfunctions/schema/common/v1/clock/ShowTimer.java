/*
 * Declares version 1 of the clock function showTimer, which takes a single timerId string; the
 * Continuation argument and Object return are the Java form of a suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "showTimer",
        version = 1
)
public interface ShowTimer {
   Object showTimer(AppFunctionContext context, String timerId, Continuation continuation);
}
