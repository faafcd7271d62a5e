/*
 * Declares the findAlbums function (schema version 1, photos category), taking FindAlbumsParams.
 * Its Object return and trailing Continuation have the shape of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "findAlbums", version = 1, category = "photos")
public interface FindAlbums {
    Object findAlbums(AppFunctionContext appFunctionContext, FindAlbumsParams findAlbumsParams, Continuation continuation);
}
