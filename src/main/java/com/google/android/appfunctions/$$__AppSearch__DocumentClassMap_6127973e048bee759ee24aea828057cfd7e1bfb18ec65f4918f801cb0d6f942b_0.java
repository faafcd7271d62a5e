/*
 * Registers through @AutoService a map from each AppSearch schema name used in this package to the
 * fully qualified name of the document class behind it.
 */
package com.google.android.appfunctions;

import androidx.appsearch.app.AppSearchDocumentClassMap;

import com.google.auto.service.AutoService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoService(AppSearchDocumentClassMap.class)
public final class $$__AppSearch__DocumentClassMap_6127973e048bee759ee24aea828057cfd7e1bfb18ec65f4918f801cb0d6f942b_0 extends AppSearchDocumentClassMap {
  @Override
  protected Map<String, List<String>> getMap() {
    // A new map is built on each call. Each of the three schema names maps to a one-element list,
    // and each entry must match the class's real package and name.
    Map<String, List<String>> map = new HashMap<>();
    map.put("AppFunctionMetadata", Arrays.asList(
        "com.google.android.appfunctions.AppFunctionMetadata"));
    map.put("AppFunctionDataTypeMetadata", Arrays.asList(
        "com.google.android.appfunctions.AppFunctionDataTypeMetadata"));
    map.put("AppFunctionParameterMetadata", Arrays.asList(
        "com.google.android.appfunctions.AppFunctionParameterMetadata"));
    return map;
  }

}
