/*
 * Declares version 1 of the clock function showAlarm, which takes a single alarmId string; the
 * Continuation argument and Object return are the Java form of a suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "showAlarm",
        version = 1
)
public interface ShowAlarm {
   Object showAlarm(AppFunctionContext context, String alarmId, Continuation continuation);
}
