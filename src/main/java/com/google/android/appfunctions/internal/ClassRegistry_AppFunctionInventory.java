/*
 * Holds the registered inventory implementations, here just one instance that is created along
 * with each registry object.
 */
package com.google.android.appfunctions.internal;

import seldalor._com_android_googlefunction_AppSchemaFunctions_AppFunctionInventory_Impl;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Registry of the {@code AppFunctionInventory} implementations.
 */
public final class ClassRegistry_AppFunctionInventory implements ClassRegistry<AppFunctionInventory> {
  /**
   * A fixed one-element list built once per registry instance, so every call to getRegistered sees
   * the same object.
   */
  private final List<AppFunctionInventory> registered =
      CollectionsKt.listOf(
          new _com_android_googlefunction_AppSchemaFunctions_AppFunctionInventory_Impl());

  @Override
  public List<AppFunctionInventory> getRegistered() {
    // Returns the stored list itself, not a copy.
    return registered;
  }
}
