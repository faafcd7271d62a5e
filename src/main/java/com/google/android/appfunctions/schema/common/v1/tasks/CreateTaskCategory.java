package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Creates a new task category.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "createTaskCategory",
        version = 1)
public interface CreateTaskCategory {
  /**
   * Creates a new task category.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters required to create the task category.
   */
  Object createTaskCategory(AppFunctionContext context,
      CreateTaskCategoryParams params, Continuation $completion);
}
