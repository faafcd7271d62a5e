package com.google.android.appfunctions.schema.common.v1.files;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** Show a file to the user. */
@AppFunctionSchemaDefinition(
    category = "files",
    name = "showFile",
    version = 1)
public interface ShowFile {
  /**
   * Shows a file to the user.
   * 
   * @param appFunctionContext The context of the AppFunction.
   * @param showFileParams The file to show.
   */
  Object showFile(
      AppFunctionContext appFunctionContext,
      String showFileParams,
      Continuation continuation);
}
