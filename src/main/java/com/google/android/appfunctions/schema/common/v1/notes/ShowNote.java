package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for showing the note. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "showNote")
public interface ShowNote {
  /**
   * ShowNote shows the note for the given note ID.
   *
   * @param appFunctionContext The context of the app function.
   * @param noteId The note ID for the note to be shown.
   */
  Object showNote(
      AppFunctionContext appFunctionContext,
      String noteId,
      Continuation continuation);
}
