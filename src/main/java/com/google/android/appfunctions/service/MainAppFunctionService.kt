/*
 * Bridges platform app function calls to an AppFunctionServiceDelegate. Each request is converted
 * to the library's request type and run by the delegate, and the delegate's result or error is
 * converted back to the platform type for the caller. The delegate is built in onCreate from the
 * worker and main dispatchers and the aggregate invoker and inventory, so onExecuteFunction and
 * onDestroy depend on onCreate having run. The caller's cancellation signal is tied to the job
 * that the delegate returns.
 */
package com.google.android.appfunctions.service

import android.annotation.SuppressLint
import android.os.CancellationSignal
import android.os.OutcomeReceiver

import com.android.extensions.appfunctions.AppFunctionService
import com.android.extensions.appfunctions.ExecuteAppFunctionRequest
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.ExecuteAppFunctionResponse
import com.google.android.appfunctions.internal.Dependencies
import com.google.android.appfunctions.internal.Dispatchers

/**
 * Entry point to handle app function requests from the Android framework.
 *
 * Caution: This class is intended to be called by the App Functions framework. Do not directly call
 * this class or its functions.
 */
@SuppressLint("NewApi")
class MainAppFunctionService : AppFunctionService() {

  /**
   * Assigned only in onCreate; reading it before that throws UninitializedPropertyAccessException.
   */
  private lateinit var appFunctionServiceDelegate: AppFunctionServiceDelegate

  override fun onCreate() {
    super.onCreate()
    appFunctionServiceDelegate =
      AppFunctionServiceDelegate(
        applicationContext,
        workerCoroutineContext = Dispatchers.worker,
        mainCoroutineContext = Dispatchers.main,
        appFunctionInvoker = Dependencies.instance.aggregateAppFunctionInvoker,
        appFunctionInventory = Dependencies.instance.aggregateAppFunctionInventory,
      )
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels the delegate's parent job, which also cancels any request coroutines still running.
    appFunctionServiceDelegate.onDestroy()
  }

  override fun onExecuteFunction(
    executeAppFunctionRequest: ExecuteAppFunctionRequest,
    callingPackage: String,
    cancellationSignal: CancellationSignal,
    callback:
      OutcomeReceiver<
        com.android.extensions.appfunctions.ExecuteAppFunctionResponse,
        com.android.extensions.appfunctions.AppFunctionException,
      >,
  ) {
    val job =
      appFunctionServiceDelegate.onExecuteFunction(
        com.google.android.appfunctions.ExecuteAppFunctionRequest.fromPlatformClass(
          executeAppFunctionRequest
        ),
        callingPackage,
        // Converts results and errors back to their platform classes for the caller.
        object : OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> {
          override fun onResult(result: ExecuteAppFunctionResponse) {
            callback.onResult(result.toPlatformClass())
          }

          override fun onError(error: AppFunctionException) {
            callback.onError(error.toPlatformClass())
          }
        },
      )
    // If the delegate's code is already running, cancelling the job raises a CancellationException
    // there, and the delegate reports it to the caller with error code 2001.
    cancellationSignal.setOnCancelListener { job.cancel() }
  }
}
