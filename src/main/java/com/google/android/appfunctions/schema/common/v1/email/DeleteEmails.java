package com.google.android.appfunctions.schema.common.v1.email;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Delete one or more emails from an app. */
@AppFunctionSchemaDefinition(
    category = "email",
    name = "deleteEmails",
    version = 1)
public interface DeleteEmails {
  /**
   * Deletes one or more emails from an app.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param emailIds The IDs of the emails to delete.
   */
  Object deleteEmails(
      AppFunctionContext appFunctionContext,
      List<String> emailIds,
      Continuation continuation);
}
