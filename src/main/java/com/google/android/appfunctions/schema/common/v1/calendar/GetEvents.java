/*
 * Declares the calendar getEvents app function, version 1, taking a context and a list of event
 * ids, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "calendar", version = 1, name = "getEvents")
public interface GetEvents {
    Object getEvents(AppFunctionContext main, List<String> eventIds, Continuation continuation);
}
