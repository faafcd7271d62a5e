package com.google.android.appfunctions.schema.common.v1.video;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Plays the video with the given ID.
 */
@AppFunctionSchemaDefinition(
  category = "video",
  name = "playVideo",
  version = 1
)
public interface PlayVideo {
  /**
   * @param appFunctionContext The {@link AppFunctionContext} for the incoming AppFunction call
   * @param videoId The ID of the video to play
   */
  Object playVideo(AppFunctionContext appFunctionContext, String videoId,
      Continuation continuation);
}
