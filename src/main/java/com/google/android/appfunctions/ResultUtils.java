/*
 * Extracts an AppFunctionException from a boxed Kotlin Result value. It returns null for
 * successes, for objects that are not a Result.Failure, and for failures that carry any other
 * throwable.
 */
package com.google.android.appfunctions;

import kotlin.Result;

public final class ResultUtils {
   public static final <T> AppFunctionException appFunctionExceptionOrNull(Object result) {
      Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
      if (exception != null && exception instanceof AppFunctionException) {
         return (AppFunctionException) exception;
      } else {
         return null;
      }
   }
}
