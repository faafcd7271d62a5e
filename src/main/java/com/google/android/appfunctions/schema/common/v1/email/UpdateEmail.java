package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Update an email. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "updateEmail",
    version = 1)
public interface UpdateEmail {
  /**
   * Updates an email.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param updateEmailParams The parameters to update the email.
   */
  Object updateEmail(
      AppFunctionContext appFunctionContext,
      UpdateEmailParams updateEmailParams,
      Continuation continuation);
}
