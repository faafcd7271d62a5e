package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** The service for creating a note. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "createNote")
public interface CreateNote {
  /**
   * CreateNote creates a note.
   *
   * @param appFunctionContext The context of the app function.
   * @param params The parameters for creating a note.
   */
  Object createNote(
      AppFunctionContext appFunctionContext,
      CreateNoteParams params,
      Continuation continuation);
}
