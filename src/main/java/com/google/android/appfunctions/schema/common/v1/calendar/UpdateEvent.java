/*
 * Declares the calendar updateEvent app function, version 1, taking a context and
 * UpdateEventParams, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "updateEvent")
public interface UpdateEvent {
    Object updateEvent(AppFunctionContext main, UpdateEventParams params, Continuation continuation);
}
