package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Updates an existing task.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "updateTask",
        version = 1)
public interface UpdateTask {
  /**
   * Updates an existing task.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters required to update the task.
   */
  Object updateTask(AppFunctionContext context, UpdateTaskParams params,
      Continuation $completion);
}
