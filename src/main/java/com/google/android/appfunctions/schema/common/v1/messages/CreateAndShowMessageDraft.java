/*
 * Declares createAndShowMessageDraft, version 1 in the messages category, taking the same
 * SendMessageParams used by sendMessage.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Create a message draft and show it.
 */
@AppFunctionSchemaDefinition(name = "createAndShowMessageDraft", category = "messages", version = 1)
public interface CreateAndShowMessageDraft {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object createAndShowMessageDraft(AppFunctionContext appfunctionContext,
      SendMessageParams messageParams, Continuation continuation);
}
