/*
 * Declares the shareFilesToNearbyDevice function in the nearby_sharing category, version 1, which
 * takes a context and ShareFilesToNearbyDeviceParams and completes through a Kotlin Continuation.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
    category = "nearby_sharing",
    version = 1,
    name = "shareFilesToNearbyDevice"
)
public interface ShareFilesToNearbyDevice {
  Object shareFilesToNearbyDevice(AppFunctionContext appFunctionContext,
      ShareFilesToNearbyDeviceParams request, Continuation $completion);
}
