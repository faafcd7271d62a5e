package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for playing a playlist. */
@AppFunctionSchemaDefinition(name = "playPersonalPlaylist", category = "music", version = 1)
public interface PlayPersonalPlaylist {
  /**
   * Play a playlist in the user's music collection.
   *
   * @param playlistId The identifier of the personal playlist.
   */
  Object playPersonalPlaylist(
      AppFunctionContext appFunctionContext,
      String playlistId,
      Continuation continuation);
}
