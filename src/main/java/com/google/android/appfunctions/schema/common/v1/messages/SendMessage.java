/*
 * Declares sendMessage, version 1 in the messages category, taking a SendMessageParams.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Send a message to the provided recipient(s).
 */
@AppFunctionSchemaDefinition(name = "sendMessage", category = "messages", version = 1)
public interface SendMessage {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object sendMessage(AppFunctionContext appfunctionContext,
      SendMessageParams messageParams, Continuation continuation);
}
