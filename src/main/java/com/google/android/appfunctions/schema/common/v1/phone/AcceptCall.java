/*
 * Declares the phone acceptCall app function, taking an AppFunctionContext and AcceptCallParams,
 * in Kotlin's suspend form: the trailing Continuation and the Object return carry the result or a
 * suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "acceptCall",
    version = 1
)
public interface AcceptCall {
  /**
   * App function for category phone and function name acceptCall.
   */
  Object acceptCall(final AppFunctionContext context,
      final AcceptCallParams params, final
      Continuation $completion);
}
