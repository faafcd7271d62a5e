package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Shows the task category with the specified identifier.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "showTaskCategory",
        version = 1)
public interface ShowTaskCategory {
  /**
   * Shows the task category with the specified identifier.
   *
   * @param context        The execution context for the app function.
   * @param taskCategoryId The identifier of the task category to show.
   */
  Object showTaskCategory(AppFunctionContext context, String taskCategoryId,
      Continuation $completion);
}
