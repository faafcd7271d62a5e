package com.google.android.appfunctions.schema.common.v1.video;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Gets the video transcripts with the given IDs.
 */
@AppFunctionSchemaDefinition(
  category = "video",
  name = "getTranscripts",
  version = 1
)
public interface GetTranscripts {
  /**
   * @param appFunctionContext The {@link AppFunctionContext} for the incoming AppFunction call
   * @param transcriptIds The IDs of the transcripts to get
   */
  Object getTranscripts(AppFunctionContext appFunctionContext,
      List<String> transcriptIds, Continuation continuation);
}
