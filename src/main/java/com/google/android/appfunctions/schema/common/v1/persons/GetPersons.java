/*
 * Declares version 1 of the persons getPersons function, whose request is a list of strings passed
 * with the call context and a Kotlin Continuation.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
  category = "persons",
  name = "getPersons",
  version = 1
)
public interface GetPersons {
  Object getPersons(AppFunctionContext appFunctionContext, List<String> request,
      Continuation continuation);
}
