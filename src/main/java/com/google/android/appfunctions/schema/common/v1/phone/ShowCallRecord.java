/*
 * Declares the phone showCallRecord app function, taking an AppFunctionContext and a single call
 * record id, in Kotlin's suspend form: the trailing Continuation and the Object return carry the
 * result or a suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "showCallRecord",
    version = 1
)
public interface ShowCallRecord {
  /**
   * App function for category phone and function name showCallRecord.
   */
  Object showCallRecord(final AppFunctionContext context, final String callRecordId,
      final Continuation $completion);
}
