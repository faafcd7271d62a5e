package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.AppFunctionExperimental;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for showing the note view. */
@AppFunctionExperimental
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "showNoteView")
public interface ShowNoteView {
  /**
   * ShowNoteView shows the note for the given note ID in a view.
   *
   * @param appFunctionContext The context of the app function.
   * @param noteId The note ID for the note to be shown.
   */
  Object showNoteView(
      AppFunctionContext appFunctionContext,
      String noteId,
      Continuation continuation);
}
