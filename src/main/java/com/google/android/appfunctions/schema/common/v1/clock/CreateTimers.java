/*
 * Declares version 1 of the clock function createTimers, the batch form that takes a List of
 * CreateTimerParams; Continuation and the Object return give it Kotlin suspend shape.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "createTimers",
        version = 1
)
public interface CreateTimers {
   Object createTimers(AppFunctionContext context, List<CreateTimerParams> params, Continuation continuation);
}
