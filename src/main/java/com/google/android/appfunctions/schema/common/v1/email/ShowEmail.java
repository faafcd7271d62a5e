package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Show an email to the user. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "showEmail",
    version = 1)
public interface ShowEmail {
  /**
   * Shows an email to the user.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param showEmailParams The email to show.
   */
  Object showEmail(
      AppFunctionContext appFunctionContext,
      String showEmailParams,
      Continuation continuation);
}
