/*
 * Declares findMessages, version 1 in the messages category, whose filters arrive as one
 * FindMessagesParams.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Find messages that match the provided argument `params`
 */
@AppFunctionSchemaDefinition(name = "findMessages", category = "messages", version = 1)
public interface FindMessages {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object findMessages(AppFunctionContext appfunctionContext,
      FindMessagesParams params, Continuation continuation);
}
