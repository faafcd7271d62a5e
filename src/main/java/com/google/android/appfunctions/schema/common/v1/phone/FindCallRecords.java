/*
 * Declares the phone findCallRecords app function, taking an AppFunctionContext and
 * FindCallRecordsParams, in Kotlin's suspend form: the trailing Continuation and the Object return
 * carry the result or a suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "findCallRecords",
    version = 1
)
public interface FindCallRecords {
  /**
   * App function for category phone and function name findCallRecords.
   */
  Object findCallRecords(final AppFunctionContext context,
      final FindCallRecordsParams params, final
      Continuation $completion);
}
