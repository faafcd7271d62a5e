package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Finds tasks based on search criteria.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "findTasks",
        version = 1)
public interface FindTasks {
  /**
   * Finds tasks based on search criteria.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters for searching tasks.
   */
  Object findTasks(AppFunctionContext context, FindTasksParams params,
      Continuation $completion);
}
