package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Shows the task with the specified identifier.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "showTask",
        version = 1)
public interface ShowTask {
  /**
   * Shows the task with the specified identifier.
   *
   * @param context The execution context for the app function.
   * @param taskId  The identifier of the task to show.
   */
  Object showTask(AppFunctionContext context, String taskId,
      Continuation $completion);
}
