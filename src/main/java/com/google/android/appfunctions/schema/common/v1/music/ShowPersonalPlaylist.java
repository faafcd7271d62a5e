package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for showing a playlist. */
@AppFunctionSchemaDefinition(name = "showPersonalPlaylist", category = "music", version = 1)
public interface ShowPersonalPlaylist {
  /**
   * Displays a playlist in the user's music collection.
   *
   * @param playlistId The identifier of the personal playlist.
   */
  Object showPersonalPlaylist(
      AppFunctionContext appFunctionContext,
      String playlistId,
      Continuation continuation);
}
