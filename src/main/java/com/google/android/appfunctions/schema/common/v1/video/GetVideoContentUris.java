package com.google.android.appfunctions.schema.common.v1.video;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Gets video content URIs for a list of videos.
 */
@AppFunctionSchemaDefinition(
  category = "video",
  name = "getVideoContentUris",
  version = 1
)
public interface GetVideoContentUris {
  /**
   * @param appFunctionContext The {@link AppFunctionContext} for the incoming AppFunction call
   * @param videoIds The IDs of the videos
   */
  Object getVideoContentUris(AppFunctionContext appFunctionContext,
      List<String> videoIds, Continuation continuation);
}
