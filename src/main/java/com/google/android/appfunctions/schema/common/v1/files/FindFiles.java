package com.google.android.appfunctions.schema.common.v1.files;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Find files matching certain criteria. */
@AppFunctionSchemaDefinition(
    category = "files",
    name = "findFiles",
    version = 1)
public interface FindFiles {
  /**
   * Finds files matching certain criteria.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param findFilesParams The parameters to find files.
   */
  Object findFiles(
      AppFunctionContext appFunctionContext,
      FindFilesParams findFilesParams,
      Continuation continuation);
}
