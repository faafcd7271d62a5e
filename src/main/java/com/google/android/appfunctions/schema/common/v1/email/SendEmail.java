package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Send an email. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "sendEmail",
    version = 1)
public interface SendEmail {
  /**
   * Sends an email in an app.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param sendEmailParams The parameters to send the email.
   */
  Object sendEmail(
      AppFunctionContext appFunctionContext,
      SendEmailParams sendEmailParams,
      Continuation continuation);
}
