/*
 * Declares the phone rejectCall app function, taking only an AppFunctionContext, in Kotlin's
 * suspend form: the trailing Continuation and the Object return carry the result or a suspension
 * marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "rejectCall",
    version = 1
)
public interface RejectCall {
  /**
   * App function for category phone and function name rejectCall.
   */
  Object rejectCall(final AppFunctionContext context,
      final Continuation $completion);
}
