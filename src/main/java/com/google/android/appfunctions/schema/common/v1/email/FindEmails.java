package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Find emails matching certain criteria. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "findEmails",
    version = 1)
public interface FindEmails {
  /**
   * Finds emails matching certain criteria.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param findEmailParams The parameters to find emails.
   */
  Object findEmails(
      AppFunctionContext appFunctionContext,
      FindEmailsParams findEmailParams,
      Continuation continuation);
}
