/*
 * Version 1 of the clock function getTimers takes a List of timer id strings; its Continuation
 * argument and Object return are how a Kotlin suspend function looks from Java.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "clock",
        name = "getTimers",
        version = 1
)
public interface GetTimers {
   Object getTimers(AppFunctionContext context, List<String> timerIds, Continuation continuation);
}
