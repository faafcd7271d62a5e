/*
 * Declares the camera scanDocument app function, version 1, taking a context and
 * ScanDocumentParams, in Kotlin's suspend-function calling form.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(category = "camera", version = 1, name = "scanDocument")
public interface ScanDocument {
    Object scanDocument(AppFunctionContext main, ScanDocumentParams params, Continuation continuation);
}
