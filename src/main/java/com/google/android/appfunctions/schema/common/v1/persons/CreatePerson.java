/*
 * Declares version 1 of the persons createPerson function, which takes the call context, a
 * CreatePersonParams request and a Kotlin Continuation, and returns Object.
 */
package com.google.android.appfunctions.schema.common.v1.persons;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
  category = "persons",
  name = "createPerson",
  version = 1
)
public interface CreatePerson {
  Object createPerson(AppFunctionContext appFunctionContext, CreatePersonParams request,
      Continuation continuation);
}
