/*
 * Declares the calendar createEvent app function, version 1, taking a context and
 * CreateEventParams, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "createEvent")
public interface CreateEvent {
    Object createEvent(AppFunctionContext main, CreateEventParams params, Continuation continuation);
}
