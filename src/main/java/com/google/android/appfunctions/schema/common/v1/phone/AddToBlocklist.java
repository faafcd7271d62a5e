/*
 * Declares the phone addToBlocklist app function, taking an AppFunctionContext and
 * AddToBlocklistParams, in Kotlin's suspend form: the trailing Continuation and the Object return
 * carry the result or a suspension marker.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "phone",
    name = "addToBlocklist",
    version = 1
)
public interface AddToBlocklist {
  /**
   * App function for category phone and function name addToBlocklist.
   */
  Object addToBlocklist(final AppFunctionContext context,
      final AddToBlocklistParams params, final
      Continuation $completion);
}
