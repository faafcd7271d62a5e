package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for creating a folder. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "createFolder")
public interface CreateFolder {
  /**
   * CreateFolder creates a folder with the given parameters.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The parameters for creating a folder.
   */
  Object createFolder(
      AppFunctionContext appFunctionContext,
      CreateFolderParams params,
      Continuation continuation);
}
