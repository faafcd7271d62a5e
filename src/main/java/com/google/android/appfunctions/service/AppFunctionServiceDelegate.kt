package com.google.android.appfunctions.service

import android.annotation.SuppressLint
import android.content.Context
import android.os.OutcomeReceiver
import android.util.Log

import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionDocument
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.ExecuteAppFunctionRequest
import com.google.android.appfunctions.ExecuteAppFunctionResponse
import com.google.android.appfunctions.internal.AppFunctionContextImpl
import com.google.android.appfunctions.internal.AppFunctionInventory
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.google.android.appfunctions.internal.utils.unsafeBuildListResultDocumentByType
import com.google.android.appfunctions.internal.utils.unsafeBuildResultDocumentByType
import com.google.android.appfunctions.internal.utils.unsafeGetProperty
import com.google.android.appfunctions.internal.utils.unsafeGetPropertyList

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A delegate for the app function service, handling core function execution logic.
 *
 * This class is responsible for:
 * - Managing coroutine scopes for worker and main thread tasks.
 * - Extracting function metadata and parameters from requests.
 * - Invoking the actual function via [AppFunctionInvoker].
 * - Preparing and returning the function's result.
 * - Handling errors and cancellations.
 */
@SuppressLint("NewApi")
class AppFunctionServiceDelegate(
  context: Context,
  workerCoroutineContext: CoroutineContext,
  private val mainCoroutineContext: CoroutineContext,
  /** The [AppFunctionInvoker] for executing the function. */
  private val appFunctionInvoker: AppFunctionInvoker,
  /** The [AppFunctionInventory] for retrieving function and parameter metadata. */
  private val appFunctionInventory: AppFunctionInventory,
) {
  /**
   * Every execution is launched as a child of this job, so cancelling it in onDestroy cancels
   * every execution still running.
   */
  private val job: CompletableJob = Job()
  private val workerCoroutineScope: CoroutineScope = CoroutineScope(workerCoroutineContext + job)
  private val appContext: Context = context.applicationContext

  /**
   * Built once, on the first request. Keyed by metadata.id rather than by the inventory's own
   * keys. If two entries share an id, the one iterated last replaces the earlier one.
   */
  private val metadataCacheMap: Map<String, AppFunctionMetadata> by lazy {
    buildMap {
      appFunctionInventory.functionToMetadataMap.forEach { (_, metadata) ->
        put(metadata.id, metadata)
      }
    }
  }

  private fun extractAppFunctionMetadata(
    request: ExecuteAppFunctionRequest
  ): AppFunctionMetadata? {
    // Returns null for an unknown identifier, and onExecuteFunction reports that as error 1001.
    return metadataCacheMap[request.functionIdentifier]
  }

  /**
   * Extracts a single parameter's value from the app function document.
   *
   * This function retrieves the parameter's value from the [document] based on its metadata,
   * handling both single values and lists. It also validates that the parameter conforms to its
   * metadata requirements (e.g., null safety).
   *
   * @param parameterMetadata The metadata of the parameter to extract.
   * @param document The [AppFunctionDocument] containing the function's input parameters.
   * @return The extracted parameter value.
   */
  private fun extractParameter(
    parameterMetadata: AppFunctionParameterMetadata,
    document: AppFunctionDocument,
  ): Any? {
    // The value is read under parameterMetadata.id. validateParameter runs on the result of either
    // branch, so a missing non-nullable value is rejected whether it is a list or not.
    return (if (parameterMetadata.parameterType.isList) {
        document.unsafeGetPropertyList(
          parameterMetadata.id,
          parameterMetadata.parameterType.dataType,
          getParameterEntityClass(parameterMetadata),
        )
      } else {
        document.unsafeGetProperty(
          parameterMetadata.id,
          parameterMetadata.parameterType.dataType,
          getParameterEntityClass(parameterMetadata),
        )
      })
      .also { validateParameter(parameterMetadata, it) }
  }

  /**
   * Extracts all parameters for a given app function from the request.
   *
   * This function takes the [ExecuteAppFunctionRequest] and the [AppFunctionMetadata] as input and
   * returns a [Map] of parameter names to their corresponding values.
   *
   * @param request The [ExecuteAppFunctionRequest] containing the function parameters.
   * @param appFunctionMetadata The metadata of the app function.
   * @return A [Map] of parameter names to their values.
   */
  private fun extractParameters(
    request: ExecuteAppFunctionRequest,
    appFunctionMetadata: AppFunctionMetadata,
  ): Map<String, Any?> {
    // The result is keyed by parameter name, while values are looked up by id. If two parameters
    // share a name, the later one wins.
    return appFunctionMetadata.parameters.associate { parameterMetadata ->
      parameterMetadata.name to extractParameter(parameterMetadata, request.functionParameters)
    }
  }

  /**
   * Returns the Java class for a parameter based on its document type, if it is a document.
   *
   * @param parameterMetadata The metadata of the parameter.
   * @return The [Class] object for the parameter, or `null` if it's not a document type or the
   *   class cannot be found.
   * @throws IllegalStateException if the parameter is a document but has no document type
   *   specified.
   */
  private fun getParameterEntityClass(parameterMetadata: AppFunctionParameterMetadata): Class<*>? {
    // Only dataType 3 resolves a class. Every other type passes null to the document utils.
    return when (parameterMetadata.parameterType.dataType) {
      // Document data type
      3 -> {
        // checkNotNull throws IllegalStateException, not IllegalArgumentException.
        // onExecuteFunction therefore reports it as 3000, not 1001.
        val documentClassName =
          checkNotNull(parameterMetadata.parameterType.documentType) {
            "Document parameter must have document type"
          }
        try {
          Class.forName(documentClassName)
        } catch (exception: ClassNotFoundException) {
          // An unresolvable class is logged and passed on as null rather than failing the request
          // here.
          Log.w(TAG, "Unable to resolve java class for [$documentClassName]", exception)
          null
        }
      }
      else -> null
    }
  }

  /**
   * Invokes the app function and prepares the response.
   *
   * This function calls the [appFunctionInvoker] to execute the function with the given parameters
   * and then prepares the response object.
   *
   * @param request The [ExecuteAppFunctionRequest] for the function.
   * @param callingPackageName The package name of the caller.
   * @param appFunctionMetadata The metadata of the app function.
   * @param functionParameters The extracted parameters for the function.
   * @return The [ExecuteAppFunctionResponse] after executing the function.
   */
  private suspend fun invokeFunctionInternal(
    request: ExecuteAppFunctionRequest,
    callingPackageName: String,
    appFunctionMetadata: AppFunctionMetadata,
    functionParameters: Map<String, Any?>,
  ): ExecuteAppFunctionResponse {
    // The function body runs on mainCoroutineContext. Converting the result back into a document
    // happens after withContext returns, on the worker context.
    val function =
      withContext(mainCoroutineContext) {
        appFunctionInvoker.unsafeInvoke(
          prepareAppFunctionContext(appContext, callingPackageName),
          request.functionIdentifier,
          functionParameters,
        )
      }
    val result = prepareFunctionResult(appFunctionMetadata, function)
    return ExecuteAppFunctionResponse(result)
  }

  /**
   * Prepares the [AppFunctionContext] for a function call.
   *
   * @param context The application context.
   * @param callingPackageName The package name of the caller.
   * @return The [AppFunctionContext] for the call.
   */
  private fun prepareAppFunctionContext(
    context: Context,
    callingPackageName: String,
  ): AppFunctionContext {
    return AppFunctionContextImpl(
      context,
      callingPackageName,
    )
  }

  /**
   * Prepares the result of an app function execution.
   *
   * This function takes the raw result from the function and converts it into an
   * [AppFunctionDocument] based on the function's return type metadata.
   *
   * @param appFunctionMetadata The metadata of the app function.
   * @param functionResult The raw result from the function execution.
   * @return An [AppFunctionDocument] representing the function's result.
   */
  private fun prepareFunctionResult(
    appFunctionMetadata: AppFunctionMetadata,
    functionResult: Any?,
  ): AppFunctionDocument {
    // Validation comes before the cast, so the cast to List<*>? only sees null or a List.
    return if (appFunctionMetadata.returnType.isList) {
      validateListTypeFunctionResult(appFunctionMetadata, functionResult)
      unsafeBuildListResultDocumentByType(
        appFunctionMetadata.returnType.dataType,
        functionResult as List<Any>?,
      )
    } else {
      validateFunctionResult(appFunctionMetadata, functionResult)
      unsafeBuildResultDocumentByType(
        appFunctionMetadata.returnType.dataType,
        functionResult,
      )
    }
  }

  private fun validateFunctionResult(
    appFunctionMetadata: AppFunctionMetadata,
    functionResult: Any?,
  ) {
    // A null result from a function declared non-null throws IllegalArgumentException, which
    // onExecuteFunction reports as 1001.
    require(appFunctionMetadata.returnType.isNullable || functionResult != null) {
      "[${appFunctionMetadata.id}] is specified to return non-null." +
        " But null is returned"
    }
  }

  private fun validateListTypeFunctionResult(
    appFunctionMetadata: AppFunctionMetadata,
    functionResult: Any?,
  ) {
    // A nullable list return type accepts null. A non-null result must still be a List, whatever
    // the nullability.
    if (functionResult == null) {
      require(appFunctionMetadata.returnType.isNullable) {
        "[${appFunctionMetadata.id}] is specified to return non-null List. But result is null"
      }
    } else {
      require(functionResult is List<*>) {
        "[${appFunctionMetadata.id}] is specified to return a List. " +
          "But [${functionResult::class.java}] is returned"
      }
    }
  }

  /**
   * Validates a single parameter against its metadata.
   *
   * This function checks if the parameter's value is null and whether the metadata allows null
   * values.
   *
   * @param metadata The metadata of the parameter.
   * @param value The value of the parameter.
   * @throws IllegalArgumentException if the value does not match the metadata requirements.
   */
  private fun validateParameter(metadata: AppFunctionParameterMetadata, value: Any?) {
    // Throws IllegalArgumentException, which onExecuteFunction reports as 1001.
    require(metadata.parameterType.isNullable || value != null) {
      "Parameter [${metadata.name}] cannot be null"
    }
  }

  fun onDestroy() {
    // Executions cancelled this way reach their callback through the CancellationException branch,
    // as 2001.
    job.cancel()
  }

  /**
   * The main entry point for executing an app function.
   *
   * This function orchestrates the entire process of executing an app function, from extracting
   * metadata and parameters to invoking the function and returning the result to the caller.
   *
   * @param executeAppFunctionRequest The request to execute the app function.
   * @param callingPackageName The package name of the app that is calling the function.
   * @param callback The callback to receive the result or error.
   * @return A [Job] that can be used to cancel the execution.
   */
  fun onExecuteFunction(
    executeAppFunctionRequest: ExecuteAppFunctionRequest,
    callingPackageName: String,
    callback: OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException>,
  ): Job {
    // The returned Job lets the caller cancel one request without cancelling the others.
    return workerCoroutineScope.launch {
      try {
        val appFunctionMetadata =
          extractAppFunctionMetadata(executeAppFunctionRequest)
            ?: run {
              Log.w(
                TAG,
                "${executeAppFunctionRequest.functionIdentifier} is not available.",
              )
              callback.onError(
                AppFunctionException(
                  errorCode = 1001,
                  errorMessage =
                    "${executeAppFunctionRequest.functionIdentifier} is not available",
                )
              )
              // Ends the coroutine after the error, so extraction, invocation and onResult are
              // skipped.
              return@launch
            }
        val functionParameters = extractParameters(executeAppFunctionRequest, appFunctionMetadata)
        val response =
          invokeFunctionInternal(
            executeAppFunctionRequest,
            callingPackageName,
            appFunctionMetadata,
            functionParameters,
          )
        callback.onResult(response)
      } catch (cancellationException: CancellationException) {
        callback.onError(
          AppFunctionException(
            errorCode = 2001,
            errorMessage = cancellationException.message,
          )
        )
      } catch (appFunctionException: AppFunctionException) {
        Log.w(
          TAG,
          "AppFunction invocation exception: $executeAppFunctionRequest",
          appFunctionException,
        )
        // The code and message are copied into a new exception, so the caller never receives the
        // original instance.
        callback.onError(
          AppFunctionException(
            errorCode = appFunctionException.errorCode,
            errorMessage = appFunctionException.errorMessage,
          )
        )
      } catch (illegalArgumentException: IllegalArgumentException) {
        // Covers the require checks on parameters and results, so a non-null value missing from
        // either one is reported as 1001.
        Log.w(TAG, "Invalid request: $executeAppFunctionRequest", illegalArgumentException)
        callback.onError(
          AppFunctionException(
            errorCode = 1001,
            errorMessage = illegalArgumentException.message,
          )
        )
      } catch (throwable: Throwable) {
        // Any other failure, including a missing document type, maps to 3000.
        Log.w(TAG, "Something went wrong when processing request $executeAppFunctionRequest", throwable)
        callback.onError(
          AppFunctionException(
            errorCode = 3000,
            errorMessage = throwable.message,
          )
        )
      }
    }
  }

  companion object {
    private const val TAG = "AppFunction"
  }
}
