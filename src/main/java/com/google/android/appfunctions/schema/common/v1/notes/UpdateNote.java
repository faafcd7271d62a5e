package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for updating the information in a note. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "updateNote")
public interface UpdateNote {
  /**
   * UpdateNote updates the information in a note for the given update note parameters.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The parameters for updating the information in a note.
   */
  Object updateNote(
      AppFunctionContext appFunctionContext,
      UpdateNoteParams params,
      Continuation continuation);
}
