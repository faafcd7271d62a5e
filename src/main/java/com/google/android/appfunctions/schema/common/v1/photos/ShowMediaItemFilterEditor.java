/*
 * Declares the showMediaItemFilterEditor function (schema version 1, photos category), taking the
 * same SetMediaItemFilterParams type as setMediaItemFilter. Its signature has the shape of a
 * Kotlin suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "showMediaItemFilterEditor", version = 1, category = "photos")
public interface ShowMediaItemFilterEditor {
    Object showMediaItemFilterEditor(AppFunctionContext appFunctionContext, SetMediaItemFilterParams setMediaItemFilterParams, Continuation continuation);
}
