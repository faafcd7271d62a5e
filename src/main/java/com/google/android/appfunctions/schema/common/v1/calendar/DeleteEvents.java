/*
 * Declares the calendar deleteEvents app function, version 1, taking a context and a list of event
 * strings, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "deleteEvents")
public interface DeleteEvents {
    Object deleteEvents(AppFunctionContext main, List<String> events, Continuation continuation);
}
