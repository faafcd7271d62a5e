package com.google.android.appfunctions.internal;

import com.google.android.appfunctions.AppFunctionMetadata;

import java.util.Map;

import kotlin.Function;

/**
 * Maps the registered app functions to their {@link AppFunctionMetadata}.
 *
 * <p>It is intended for internal use by the AppFunctions framework.
 */
public interface AppFunctionInventory {
    /**
     * One entry per registered function, each mapped to that function's metadata.
     */
    Map<Function<?>, AppFunctionMetadata> getFunctionToMetadataMap();
}
