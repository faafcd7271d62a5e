package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Creates a new task.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "createTask",
        version = 1)
public interface CreateTask {
  /**
   * Creates a new task.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters required to create the task.
   */
  Object createTask(AppFunctionContext context, CreateTaskParams params,
      Continuation $completion);
}
