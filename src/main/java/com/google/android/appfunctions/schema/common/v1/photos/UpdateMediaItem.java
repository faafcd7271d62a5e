/*
 * Declares the updateMediaItem function (schema version 1, photos category), taking the
 * UpdateMediaItemParams type that its AppSearch factory converts. Its signature has the shape of a
 * Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "updateMediaItem", version = 1, category = "photos")
public interface UpdateMediaItem {
    Object updateMediaItem(AppFunctionContext appFunctionContext, UpdateMediaItemParams updateMediaItemParams, Continuation continuation);
}
