package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for finding notes. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "findNotes")
public interface FindNotes {
  /**
   * FindNotes finds notes based on the find params.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The find notes params.
   */
  Object findNotes(
      AppFunctionContext appFunctionContext,
      FindNotesParams params,
      Continuation continuation);
}
