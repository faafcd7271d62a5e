package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for updating the information in a folder. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "updateFolder")
public interface UpdateFolder {
  /**
   * UpdateFolder updates the information in a folder for the given update folder parameters.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The parameters for updating the information in a folder.
   */
  Object updateFolder(
      AppFunctionContext appFunctionContext,
      UpdateFolderParams params,
      Continuation continuation);
}
