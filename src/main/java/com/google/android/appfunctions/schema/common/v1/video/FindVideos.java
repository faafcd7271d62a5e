package com.google.android.appfunctions.schema.common.v1.video;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Searches for videos matching the given parameters.
 */
@AppFunctionSchemaDefinition(
  category = "video",
  name = "findVideos",
  version = 1
)
public interface FindVideos {
  /**
   * @param appFunctionContext The {@link AppFunctionContext} for the incoming AppFunction call
   * @param param The parameters for the search
   */
  Object findVideos(AppFunctionContext appFunctionContext,
      FindVideosParams param, Continuation continuation);
}
