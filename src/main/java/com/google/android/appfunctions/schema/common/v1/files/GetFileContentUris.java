package com.google.android.appfunctions.schema.common.v1.files;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Get the content URIs of one or more files. */
@AppFunctionSchemaDefinition(
    category = "files",
    name = "getFileContentUris",
    version = 1)
public interface GetFileContentUris {
  /**
   * Get the content URIs of one or more files.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param fileIds The IDs of the files to get the content URIs for.
   */
  Object getFileContentUris(
      AppFunctionContext appFunctionContext,
      List<String> fileIds,
      Continuation continuation);
}
