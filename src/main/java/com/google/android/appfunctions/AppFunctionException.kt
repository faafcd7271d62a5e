package com.google.android.appfunctions

import android.os.Bundle

/**
 * The exception to be thrown when there is an error during executing an app function. The
 * appropriate [ErrorCode] should be used for better troubleshooting.
 *
 * @property errorCode The error code of the exception. It should be one of the constants in
 *   [AppFunctionException.ErrorCode].
 * @property errorMessage The error message associated with the error.
 * @property extras Additional information for the error.
 */
class AppFunctionException(
  val errorCode: Int,
  val errorMessage: String? = null,
  val extras: Bundle = Bundle.EMPTY
) : Exception(errorMessage) {

  /**
   * Represents the category of the error.
   *
   * @property ERROR_CATEGORY_UNKNOWN Represents that the error category is unknown.
   * @property ERROR_CATEGORY_REQUEST_ERROR Represents errors that are caused by problems with the
   * request.
   * @property ERROR_CATEGORY_SYSTEM Represents errors that are caused by problems on the system.
   * @property ERROR_CATEGORY_APP Represents errors that are caused by problems within the app side.
   */
  @Retention(AnnotationRetention.RUNTIME)
  annotation class ErrorCategory {
    /**
     * Categories are derived from error codes, never set directly. UNKNOWN (0) covers any code
     * outside 1000..3999.
     */
    companion object {
      const val ERROR_CATEGORY_UNKNOWN = 0
      const val ERROR_CATEGORY_REQUEST_ERROR = 1
      const val ERROR_CATEGORY_SYSTEM = 2
      const val ERROR_CATEGORY_APP = 3
    }
  }

  /**
   * Represents the error code of the exception.
   *
   * @property ERROR_DENIED When the caller is not allowed to execute the app function.
   * @property ERROR_INVALID_ARGUMENT When the arguments provided are invalid.
   * @property ERROR_DISABLED When the app function is disabled.
   * @property ERROR_FUNCTION_NOT_FOUND When the function is not found.
   * @property ERROR_CANCELLED The execution of the app function has been cancelled.
   * @property ERROR_SYSTEM_ERROR When a system error has happened when executing the function.
   * @property ERROR_APP_UNKNOWN_ERROR When an unknown error has happened in the app.
   * @property ERROR_NOT_FOUND When the caller is trying to update/delete a document that does not
   * exist.
   * @property ERROR_ALREADY_EXISTS When the caller is trying to create a document that already
   * exists.
   * @property ERROR_LIMIT_EXCEEDED When a limit has been exceeded.
   * @property ERROR_PERMISSION_REQUIRED When a permission is required for the caller to execute the
   * app function.
   * @property ERROR_ACTION_NOT_SUPPORTED When the requested action is not supported.
   */
  @Retention(AnnotationRetention.RUNTIME)
  annotation class ErrorCode {
    /**
     * The thousands digit of a code decides its category: 1xxx is a request error, 2xxx a system
     * error and 3xxx an app error. For example, ERROR_CANCELLED (2001) maps to SYSTEM and
     * ERROR_PERMISSION_REQUIRED (3500) maps to APP. A new code must sit in the range of its
     * intended category, and must not reuse an existing value.
     */
    companion object {
      const val ERROR_DENIED = 1000
      const val ERROR_INVALID_ARGUMENT = 1001
      const val ERROR_DISABLED = 1002
      const val ERROR_FUNCTION_NOT_FOUND = 1003
      const val ERROR_CANCELLED = 2001
      const val ERROR_SYSTEM_ERROR = 2000
      const val ERROR_APP_UNKNOWN_ERROR = 3000
      const val ERROR_NOT_FOUND = 1500
      const val ERROR_ALREADY_EXISTS = 1502
      const val ERROR_LIMIT_EXCEEDED = 1501
      const val ERROR_PERMISSION_REQUIRED = 3500
      const val ERROR_ACTION_NOT_SUPPORTED = 3501
    }
  }

  /**
   * Category of the error, derived from the range of [errorCode]. It is
   * [ErrorCategory.ERROR_CATEGORY_UNKNOWN] when the code is in no known range.
   */
  @ErrorCategory
  val errorCategory: Int =
    when (errorCode) {
      in 1000..1999 -> ErrorCategory.ERROR_CATEGORY_REQUEST_ERROR
      in 2000..2999 -> ErrorCategory.ERROR_CATEGORY_SYSTEM
      in 3000..3999 -> ErrorCategory.ERROR_CATEGORY_APP
      else -> ErrorCategory.ERROR_CATEGORY_UNKNOWN
    }

  /**
   * Code, message and extras are passed across as they are. errorCategory is not carried because
   * it is recomputed from the code.
   */
  fun toPlatformClass(): com.android.extensions.appfunctions.AppFunctionException =
    com.android.extensions.appfunctions.AppFunctionException(errorCode,
      if (errorMessage == null) null else errorMessage.toString(),
      extras)

  /**
   * Round-tripping keeps errorCode, errorMessage and extras. The category is derived again from
   * the code, so an unknown code stays UNKNOWN.
   */
  companion object {
    fun fromPlatformClass(exception: com.android.extensions.appfunctions.AppFunctionException):
      AppFunctionException =
      AppFunctionException(exception.errorCode, exception.errorMessage, exception.extras)
  }
}
