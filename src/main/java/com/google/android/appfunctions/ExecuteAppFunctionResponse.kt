package com.google.android.appfunctions

/** The result of an app function: its value sits under "androidAppfunctionsReturnValue" in [result]. */
class ExecuteAppFunctionResponse(val result: AppFunctionDocument) {
  /** The platform response: the result as a platform GenericDocument, and its extras (PendingIntent, ...). */
  fun toPlatformClass(): com.android.extensions.appfunctions.ExecuteAppFunctionResponse =
    com.android.extensions.appfunctions.ExecuteAppFunctionResponse(
      result.genericDocument.toPlatformDocument(),
      result.extras,
    )
}
