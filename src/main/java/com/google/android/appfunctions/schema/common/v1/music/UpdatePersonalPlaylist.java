package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for updating playlists in the user's collection. */
@AppFunctionSchemaDefinition(name = "updatePersonalPlaylist", category = "music", version = 1)
public interface UpdatePersonalPlaylist {
  /**
   * Updates an existing personal playlist.
   *
   * @param params The request containing fields to update.
   */
  Object updatePersonalPlaylist(
      AppFunctionContext appFunctionContext,
      UpdatePersonalPlaylistParams params,
      Continuation continuation);
}
