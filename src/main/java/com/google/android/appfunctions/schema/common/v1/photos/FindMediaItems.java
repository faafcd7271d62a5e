/*
 * Declares the findMediaItems function (schema version 1, photos category), taking
 * FindMediaItemsParams. Its Object return and trailing Continuation have the shape of a Kotlin
 * suspend function.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(name = "findMediaItems", version = 1, category = "photos")
public interface FindMediaItems {
    Object findMediaItems(AppFunctionContext appFunctionContext, FindMediaItemsParams findMediaItemsParams, Continuation continuation);
}
