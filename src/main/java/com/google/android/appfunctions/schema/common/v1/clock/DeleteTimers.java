/*
 * Version 1 of the clock function deleteTimers names its timers by a List of string ids; the
 * Continuation and Object return are the Java form of a suspend call.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "deleteTimers",
        version = 1
)
public interface DeleteTimers {
   Object deleteTimers(AppFunctionContext context, List<String> timerIds, Continuation continuation);
}
