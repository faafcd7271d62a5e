/*
 * Declares the showAlbum function (schema version 1, photos category), taking a single album id
 * string. Its Object return and trailing Continuation have the shape of a Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "showAlbum", version = 1, category = "photos")
public interface ShowAlbum {
    Object showAlbum(AppFunctionContext appFunctionContext, String albumId, Continuation continuation);
}
