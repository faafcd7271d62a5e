package com.google.android.appfunctions.schema.common.v1.video;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Stops the currently playing video.
 */
@AppFunctionSchemaDefinition(
  category = "video",
  name = "stopVideo",
  version = 1
)
public interface StopVideo {
  /**
   * @param appFunctionContext The {@link AppFunctionContext} for the incoming AppFunction call
   */
  Object stopVideo(AppFunctionContext appFunctionContext,
      Continuation continuation);
}
