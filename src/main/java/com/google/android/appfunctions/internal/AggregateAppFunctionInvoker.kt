/*
 * Routes an app-function call to whichever registered invoker lists the function id among its
 * supported ids.
 */
package com.google.android.appfunctions.internal

import com.google.android.appfunctions.AppFunctionContext

/**
 * An [AppFunctionInvoker] over every registered invoker: a call goes to the one that supports the function id.
 */
internal class AggregateAppFunctionInvoker(
  private val classRegistry: ClassRegistry<AppFunctionInvoker>
) : AppFunctionInvoker {
  override suspend fun unsafeInvoke(
    appFunctionContext: AppFunctionContext,
    functionIdentifier: String,
    parameters: Map<String, Any?>,
  ): Any? {
    // Registry order decides: if two invokers claim the same id, the first one wins, and an id
    // that no invoker claims throws IllegalArgumentException.
    val invoker =
      classRegistry.registered.firstOrNull { functionIdentifier in it.supportedFunctionIds }
        ?: throw IllegalArgumentException("Function [$functionIdentifier] is not available.")
    return invoker.unsafeInvoke(appFunctionContext, functionIdentifier, parameters)
  }

  /**
   * Collecting into a set means an id shared by several invokers appears once.
   */
  override fun getSupportedFunctionIds(): Set<String> =
    classRegistry.registered.flatMapTo(mutableSetOf()) { it.supportedFunctionIds }
}
