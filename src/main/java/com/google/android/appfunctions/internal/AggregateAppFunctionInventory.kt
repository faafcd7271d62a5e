package com.google.android.appfunctions.internal

import com.google.android.appfunctions.AppFunctionMetadata
import kotlin.collections.plus

/**
 * An aggregate [AppFunctionInventory] that returns data from multiple [AppFunctionInventory].
 *
 * @property classRegistry A registry of function inventory classes that implement
 *   [AppFunctionInventory]. These classes are used for retrieving inventores from multiple modules.
 */
internal class AggregateAppFunctionInventory(
    private val classRegistry: ClassRegistry<AppFunctionInventory>
) : AppFunctionInventory {
  private val metadataMap:
      @JvmSuppressWildcards Map<Function<*>, AppFunctionMetadata> by lazy {
    // Computed once, on first access. reduce throws on an empty registry. On duplicate keys, the
    // later map's metadata replaces the earlier one.
    classRegistry.registered.map { it.functionToMetadataMap }.reduce { acc, map -> acc + map }
  }

  override fun getFunctionToMetadataMap() = metadataMap
}
