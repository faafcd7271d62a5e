/*
 * Declares the showMediaItemStraightenEditor function (schema version 1, photos category), taking
 * the same StraightenMediaItemParams type as straightenMediaItem. Its signature has the shape of a
 * Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "showMediaItemStraightenEditor", version = 1, category = "photos")
public interface ShowMediaItemStraightenEditor {
    Object showMediaItemStraightenEditor(AppFunctionContext appFunctionContext, StraightenMediaItemParams straightenMediaItemParams, Continuation continuation);
}
