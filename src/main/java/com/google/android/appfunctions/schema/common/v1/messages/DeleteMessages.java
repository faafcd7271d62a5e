/*
 * Declares deleteMessages, version 1 in the messages category, which takes a list of message ids.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Removes the messages with the provided ids.
 */
@AppFunctionSchemaDefinition(name = "deleteMessages", category = "messages", version = 1)
public interface DeleteMessages {
  /**
   * Follows the Kotlin coroutine convention: the Continuation receives the eventual result.
   */
  Object deleteMessages(AppFunctionContext appfunctionContext,
      List<String> ids, Continuation continuation);
}
