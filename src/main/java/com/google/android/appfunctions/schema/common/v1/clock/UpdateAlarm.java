/*
 * Declares version 1 of the clock function updateAlarm, whose single UpdateAlarmParams argument is
 * converted by $$__AppSearch__UpdateAlarmParams; Continuation and Object give it suspend shape.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "updateAlarm",
        version = 1
)
public interface UpdateAlarm {
   Object updateAlarm(AppFunctionContext context, UpdateAlarmParams params, Continuation continuation);
}
