package com.google.android.appfunctions.schema.common.v1.music;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/** AppFunction for browsing or searching music libraries. */
@AppFunctionSchemaDefinition(name = "findMusicItems", category = "music", version = 1)
public interface FindMusicItems {
  /**
   * Searches for music items based on the provided criteria.
   *
   * @param params The parameters for searching music items.
   */
  Object findMusicItems(
      AppFunctionContext appFunctionContext,
      FindMusicItemsParams params,
      Continuation continuation);
}
