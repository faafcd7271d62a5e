/*
 * Declares the getMediaItemContentUris function (schema version 1, photos category), which takes a
 * list of media item id strings. Its Object return and Continuation parameter have the shape of a
 * Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "getMediaItemContentUris", version = 1, category = "photos")
public interface GetMediaItemContentUris {
    Object getMediaItemContentUris(AppFunctionContext appFunctionContext, List<String> mediaItemIds, Continuation continuation);
}
