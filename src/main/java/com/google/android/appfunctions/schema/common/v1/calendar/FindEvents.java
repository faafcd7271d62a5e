/*
 * Declares the calendar findEvents app function, version 1, taking a context and FindEventsParams,
 * in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "findEvents")
public interface FindEvents {
    Object findEvents(AppFunctionContext main, FindEventsParams params, Continuation continuation);
}
