/*
 * Declares the phone deleteCallRecords app function, taking an AppFunctionContext and a list of
 * call record id strings, in Kotlin's suspend form: the trailing Continuation and the Object
 * return carry the result or a suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "deleteCallRecords",
    version = 1
)
public interface DeleteCallRecords {
  /**
   * App function for category phone and function name deleteCallRecords.
   */
  Object deleteCallRecords(final AppFunctionContext context, final
      List<String> callRecordIds, final Continuation $completion);
}
