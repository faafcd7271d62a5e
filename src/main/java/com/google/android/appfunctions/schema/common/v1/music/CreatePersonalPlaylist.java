package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for creating a new playlist in the user's collection. */
@AppFunctionSchemaDefinition(name = "createPersonalPlaylist", category = "music", version = 1)
public interface CreatePersonalPlaylist {
  /**
   * Creates a new personal playlist.
   *
   * @param params The request containing playlist details.
   */
  Object createPersonalPlaylist(
      AppFunctionContext appFunctionContext,
      CreatePersonalPlaylistParams params,
      Continuation continuation);
}
