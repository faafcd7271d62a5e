/*
 * Declares the createAlbum function, annotated as schema definition version 1 in the photos
 * category and taking CreateAlbumParams. Its signature has the shape of a Kotlin suspend function
 * seen from Java.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "createAlbum", version = 1, category = "photos")
public interface CreateAlbum {
    Object createAlbum(AppFunctionContext appFunctionContext, CreateAlbumParams createAlbumParams, Continuation continuation);
}
