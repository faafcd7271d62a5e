/*
 * Builds the inventory and invoker aggregates from class registries that KClassUtil.findImpl
 * locates. Each registry and aggregate is created lazily on first access and then reused.
 */
package com.google.android.appfunctions.internal

import com.google.android.appfunctions.internal.utils.KClassUtil

internal class Dependencies {
  private val appFunctionInventoryRegistry: ClassRegistry<AppFunctionInventory> by lazy {
    KClassUtil.findImpl(ClassRegistry::class.java, "_AppFunctionInventory")
        as ClassRegistry<AppFunctionInventory>
  }

  private val appFunctionInvokerRegistry: ClassRegistry<AppFunctionInvoker> by lazy {
    KClassUtil.findImpl(ClassRegistry::class.java, "_AppFunctionInvoker")
        as ClassRegistry<AppFunctionInvoker>
  }

  internal val aggregateAppFunctionInventory: AggregateAppFunctionInventory by lazy {
    AggregateAppFunctionInventory(appFunctionInventoryRegistry)
  }

  internal val aggregateAppFunctionInvoker by lazy {
    AggregateAppFunctionInvoker(appFunctionInvokerRegistry)
  }

  companion object {
    @Volatile private var sharedInstance: Dependencies? = null

    /**
     * Double-checked locking: the volatile read skips the lock once an instance exists, and the
     * second check inside synchronized stops racing threads from creating two instances.
     */
    val instance
      get() = sharedInstance ?: synchronized(this) { sharedInstance ?: Dependencies().also { sharedInstance = it } }
  }
}
