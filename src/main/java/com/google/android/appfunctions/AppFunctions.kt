package com.google.android.appfunctions

import android.content.Context
import android.os.OutcomeReceiver
import com.android.extensions.appfunctions.AppFunctionManager
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.Dependencies
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Provides APIs to query and change the enabled state of the app's own app functions. */
object AppFunctions {
  /**
   * Resolved on first use, so Dependencies is only touched when one of these methods is called.
   */
  private val inventory: AggregateAppFunctionInventory by
    lazy { Dependencies.instance.aggregateAppFunctionInventory }

  // Maps to the platform's default (0), enabled (1) and disabled (2) states.
  private fun EnabledState.toPlatformEnabledState(): Int {
    return when (this) {
      EnabledState.APP_FUNCTION_STATE_DEFAULT -> 0
      EnabledState.APP_FUNCTION_STATE_ENABLED -> 1
      EnabledState.APP_FUNCTION_STATE_DISABLED -> 2
    }
  }

  /**
   * @exception AppFunctionException See the full list of AppFunction related errors
   * @param functionIdentifier The function that is targeted for querying the state
   */
  suspend fun isAppFunctionEnabled(
    context: Context,
    functionIdentifier: Function<*>,
  ): Boolean {
    // The inventory lookup runs inside the block before suspending. An unindexed function
    // therefore surfaces as IllegalArgumentException to the caller, and the platform is never
    // called.
    return suspendCancellableCoroutine { continuation ->
      // If the function is not in the inventory, an IllegalArgumentException is thrown.
      val functionId =
        inventory.functionToMetadataMap[functionIdentifier]?.id
          ?: throw IllegalArgumentException(
            "[${functionIdentifier}] is not indexed. Is it annotated with @AppFunction or @AppSchemaImpl?"
          )

      // The executor runs each callback directly on whichever thread the manager delivers it. No
      // thread hop happens before the continuation resumes.
      AppFunctionManager(context).isAppFunctionEnabled(
        functionId,
        context.packageName,
        { it.run() },
        object : OutcomeReceiver<Boolean, Exception> {
          override fun onResult(result: Boolean?) {
            // A null result is reported as an error rather than read as false.
            if (result == null) {
              continuation.resumeWithException(IllegalStateException("Result is null"))
            } else {
              continuation.resume(result)
            }
          }

          // Platform errors are passed through unwrapped; they are not converted with
          // fromPlatformClass.
          override fun onError(error: Exception) {
            continuation.resumeWithException(error)
          }
        }
      )
    }
  }

  /**
   * @exception AppFunctionException See the full list of [AppFunctionManager] related errors
   * @param functionIdentifier The function that is targeted for changing the state
   * @param newEnabledState The new enabled state of the function
   */
  suspend fun setAppFunctionEnabled(
    context: Context,
    functionIdentifier: Function<*>,
    newEnabledState: EnabledState,
  ) {
    return suspendCancellableCoroutine { continuation ->
      // If the function is not in the inventory, an IllegalArgumentException is thrown.
      val functionId =
        inventory.functionToMetadataMap[functionIdentifier]?.id
          ?: throw IllegalArgumentException(
            "[${functionIdentifier}] is not indexed. Is it annotated with @AppFunction or @AppSchemaImpl?"
          )

      AppFunctionManager(context).setAppFunctionEnabled(
        functionId,
        newEnabledState.toPlatformEnabledState(),
        { it.run() },
        object : OutcomeReceiver<Void, Exception> {
          // A Void result carries no value, so completion alone resumes the caller.
          override fun onResult(result: Void?) {
            continuation.resume(Unit)
          }

          override fun onError(error: Exception) {
            continuation.resumeWithException(error)
          }
        }
      )
    }
  }
}
