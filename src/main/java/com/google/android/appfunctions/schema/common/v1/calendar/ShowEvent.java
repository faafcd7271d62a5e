/*
 * Declares the calendar showEvent app function, version 1, taking a context and one event id
 * string, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "showEvent")
public interface ShowEvent {
    Object showEvent(AppFunctionContext main, String eventId, Continuation continuation);
}
