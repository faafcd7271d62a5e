/*
 * Declares version 1 of the persons findPersons function, taking the call context, a
 * FindPersonsParams request and a Kotlin Continuation, and returning Object.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
  category = "persons",
  name = "findPersons",
  version = 1
)
public interface FindPersons {
  Object findPersons(AppFunctionContext appFunctionContext, FindPersonsParams request,
      Continuation continuation);
}
