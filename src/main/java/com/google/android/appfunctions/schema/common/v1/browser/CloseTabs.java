/*
 * Declares closeTabs, a browser schema function that takes the call context and a list of tab ids
 * to close.
 */
package com.google.android.appfunctions.schema.common.v1.browser;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Closes the browser tabs with the given ids.
 */
@AppFunctionSchemaDefinition(category = "browser", name = "closeTabs", version = 1)
public interface CloseTabs {
  /**
   * The Continuation parameter and Object return are the shape a Kotlin suspend function has when
   * seen from Java.
   */
  Object closeTabs(AppFunctionContext appFunctionContext,
      List<String> tabIds, Continuation continuation);
}
