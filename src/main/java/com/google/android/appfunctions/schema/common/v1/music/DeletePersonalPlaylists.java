package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/** AppFunction for deleting playlists from the user's collection. */
@AppFunctionSchemaDefinition(name = "deletePersonalPlaylists", category = "music", version = 1)
public interface DeletePersonalPlaylists {
  /**
   * Deletes the designated personal playlists.
   *
   * @param playlistIds A list of playlistId values for the playlists to be deleted.
   */
  Object deletePersonalPlaylists(
      AppFunctionContext appFunctionContext,
      List<String> playlistIds,
      Continuation continuation);
}
