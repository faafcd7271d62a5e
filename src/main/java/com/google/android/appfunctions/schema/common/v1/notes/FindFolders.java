package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for finding folders. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "findFolders")
public interface FindFolders {
  /**
   * FindFolders finds folders based on the find params.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The find folders params.
   */
  Object findFolders(
      AppFunctionContext appFunctionContext,
      FindFoldersParams params,
      Continuation continuation);
}
