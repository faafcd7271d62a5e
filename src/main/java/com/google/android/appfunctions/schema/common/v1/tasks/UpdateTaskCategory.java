package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Updates an existing task category.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "updateTaskCategory",
        version = 1)
public interface UpdateTaskCategory {
  /**
   * Updates an existing task category.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters required to update the task category.
   */
  Object updateTaskCategory(AppFunctionContext context,
      UpdateTaskCategoryParams params, Continuation $completion);
}
