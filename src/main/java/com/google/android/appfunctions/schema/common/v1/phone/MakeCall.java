/*
 * Declares the phone makeCall app function, taking an AppFunctionContext and MakeCallParams, in
 * Kotlin's suspend form: the trailing Continuation and the Object return carry the result or a
 * suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "makeCall",
    version = 1
)
public interface MakeCall {
  /**
   * App function for category phone and function name makeCall.
   */
  Object makeCall(final AppFunctionContext context, final MakeCallParams params,
      final Continuation $completion);
}
