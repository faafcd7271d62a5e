/*
 * Declares the navigation app function renderMapWithRouteImage, version 1, whose input is
 * RenderMapWithRouteImageParams.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "navigation",
        version = 1,
        name = "renderMapWithRouteImage"
)
public interface RenderMapWithRouteImage {
    /**
     * The Continuation argument and Object return follow Kotlin's suspending-call convention, so
     * Kotlin callers see a suspending function.
     */
    Object renderMapWithRouteImage(AppFunctionContext appFunctionContext, RenderMapWithRouteImageParams parameters, Continuation continuation);
}
