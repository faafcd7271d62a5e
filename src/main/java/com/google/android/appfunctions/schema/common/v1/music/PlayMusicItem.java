package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for playing a music item. */
@AppFunctionSchemaDefinition(name = "playMusicItem", category = "music", version = 1)
public interface PlayMusicItem {
  /**
   * Plays the music item with the given identifier.
   *
   * @param itemId The identifier of the music item to be played.
   */
  Object playMusicItem(
      AppFunctionContext appFunctionContext,
      String itemId,
      Continuation continuation);
}
