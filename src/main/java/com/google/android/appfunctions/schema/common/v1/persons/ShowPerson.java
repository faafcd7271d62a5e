/*
 * Declares version 1 of the persons showPerson function, taking the call context, a single String
 * request and a Kotlin Continuation, and returning Object.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
  category = "persons",
  name = "showPerson",
  version = 1
)
public interface ShowPerson {
  Object showPerson(AppFunctionContext appFunctionContext, String request,
      Continuation continuation);
}
