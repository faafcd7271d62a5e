/*
 * Declares the updateAlbum function (schema version 1, photos category), taking UpdateAlbumParams.
 * Its Object return and trailing Continuation have the shape of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "updateAlbum", version = 1, category = "photos")
public interface UpdateAlbum {
    Object updateAlbum(AppFunctionContext appFunctionContext, UpdateAlbumParams updateAlbumParams, Continuation continuation);
}
