/*
 * Declares showMessage, version 1 in the messages category, taking a single message id.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Show the provided message.
 */
@AppFunctionSchemaDefinition(name = "showMessage", category = "messages", version = 1)
public interface ShowMessage {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object showMessage(AppFunctionContext appfunctionContext, String id,
      Continuation continuation);
}
