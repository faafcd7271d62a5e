/*
 * Declares version 1 of the persons updatePerson function, taking the call context, an
 * UpdatePersonParams request and a Kotlin Continuation, and returning Object.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
  category = "persons",
  name = "updatePerson",
  version = 1
)
public interface UpdatePerson {
  Object updatePerson(AppFunctionContext appFunctionContext, UpdatePersonParams request,
      Continuation continuation);
}
