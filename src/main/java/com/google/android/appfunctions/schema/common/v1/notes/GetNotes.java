package com.google.android.appfunctions.schema.common.v1.notes;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** The service for getting the notes. */
@AppFunctionSchemaDefinition(category = "notes", version = 1, name = "getNotes")
public interface GetNotes {
  /**
   * GetNotes gets the notes for the given list of note IDs.
   *
   * @param appFunctionContext The context of the app function.
   * @param noteIds The requested note IDs.
   */
  Object getNotes(
      AppFunctionContext appFunctionContext,
      List<String> noteIds,
      Continuation continuation);
}
