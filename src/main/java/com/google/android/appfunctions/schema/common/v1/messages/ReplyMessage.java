/*
 * Declares replyMessage, version 1 in the messages category, taking a ReplyMessageParams.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Reply to a message.
 */
@AppFunctionSchemaDefinition(name = "replyMessage", category = "messages", version = 1)
public interface ReplyMessage {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object replyMessage(AppFunctionContext appfunctionContext,
      ReplyMessageParams messageParams, Continuation continuation);
}
