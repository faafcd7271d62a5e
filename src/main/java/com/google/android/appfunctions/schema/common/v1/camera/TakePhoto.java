/*
 * Declares the camera takePhoto app function, version 1, taking a context and TakePhotoParams, in
 * Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "camera", version = 1, name = "takePhoto")
public interface TakePhoto {
    Object takePhoto(AppFunctionContext main, TakePhotoParams params, Continuation continuation);
}
