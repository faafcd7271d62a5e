package com.google.android.appfunctions.internal;

import com.google.android.appfunctions.AppFunctionContext;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.Continuation;

/**
 * Invokes app functions.
 *
 * <p>This interface is intended for internal use by the AppFunctions framework.
 */
public interface AppFunctionInvoker {

  /**
   * Invokes an app function.
   *
   * @param appFunctionContext the context of the app function execution.
   * @param functionIdentifier the identifier of the function to be executed.
   * @param parameters a map of parameters for the function.
   * @return the result of the function execution.
   */
  public Object unsafeInvoke(
      AppFunctionContext appFunctionContext,
      String functionIdentifier,
      Map<String, ? extends Object> parameters,
      Continuation continuation);

  /**
   * Returns a set of all function identifiers supported by this invoker.
   *
   * @return a set of function identifiers.
   */
  public Set<String> getSupportedFunctionIds();
}
