package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Create an email draft in an app. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "createEmailDraft",
    version = 1)
public interface CreateEmailDraft {
  /**
   * Creates an email draft in an app.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param createEmailDraftParams The parameters to create the email draft.
   */
  Object createEmailDraft(
      AppFunctionContext appFunctionContext,
      CreateEmailDraftParams createEmailDraftParams,
      Continuation continuation);
}
