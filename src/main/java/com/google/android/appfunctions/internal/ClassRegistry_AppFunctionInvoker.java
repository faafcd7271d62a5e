/*
 * Holds the registered invoker implementations, here just one instance that is created along with
 * each registry object.
 */
package com.google.android.appfunctions.internal;

import seldalor._com_android_googlefunction_AppSchemaFunctions_AppFunctionInvoker_Impl;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Registry of the {@code AppFunctionInvoker} implementations.
 */
public final class ClassRegistry_AppFunctionInvoker implements ClassRegistry<AppFunctionInvoker> {
  /**
   * A fixed one-element list built once per registry instance, so every lookup works on the same
   * invoker object.
   */
  private final List<AppFunctionInvoker> registered =
      CollectionsKt.listOf(
          new _com_android_googlefunction_AppSchemaFunctions_AppFunctionInvoker_Impl());

  @Override
  public List<AppFunctionInvoker> getRegistered() {
    // Returns the stored list itself, not a copy.
    return registered;
  }
}
