package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** The service for deleting notes. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "deleteNotes")
public interface DeleteNotes {
  /**
   * DeleteNotes deletes a list of notes for the given list of note IDs.
   *
   * @param appFunctionContext The context of the app function.
   * @param noteIds The IDs of the notes to delete.
   */
  Object deleteNotes(
      AppFunctionContext appFunctionContext,
      List<String> noteIds,
      Continuation continuation);
}
