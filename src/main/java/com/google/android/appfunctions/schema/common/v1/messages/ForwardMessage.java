/*
 * Declares forwardMessage, version 1 in the messages category, taking a ForwardMessageParams.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Forward a message to one or more recipients.
 */
@AppFunctionSchemaDefinition(name = "forwardMessage", category = "messages", version = 1)
public interface ForwardMessage {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object forwardMessage(AppFunctionContext appfunctionContext,
      ForwardMessageParams messageParams, Continuation continuation);
}
