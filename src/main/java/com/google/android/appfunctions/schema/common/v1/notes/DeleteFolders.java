package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** The service for deleting folders. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "deleteFolders")
public interface DeleteFolders {
  /**
   * DeleteFolders deletes a list of folders for the given list of folder IDs.
   *
   * @param appFunctionContext The context of the app function.
   * @param folderIds The IDs of the folders to delete.
   */
  Object deleteFolders(
      AppFunctionContext appFunctionContext,
      List<String> folderIds,
      Continuation continuation);
}
