/*
 * Declares version 1 of the clock function createAlarms, the batch form that takes a List of
 * CreateAlarmParams; Continuation and the Object return give it Kotlin suspend shape.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "createAlarms",
        version = 1
)
public interface CreateAlarms {
   Object createAlarms(AppFunctionContext context, List<CreateAlarmParams> params, Continuation continuation);
}
