/*
 * Declares the showMediaItem function (schema version 1, photos category), taking one media item
 * id string. Its Object return and trailing Continuation have the shape of a Kotlin suspend
 * function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "showMediaItem", version = 1, category = "photos")
public interface ShowMediaItem {
    Object showMediaItem(AppFunctionContext appFunctionContext, String mediaItemId, Continuation continuation);
}
