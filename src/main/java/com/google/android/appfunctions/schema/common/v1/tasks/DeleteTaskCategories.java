package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Deletes multiple task categories.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "deleteTaskCategories",
        version = 1)
public interface DeleteTaskCategories {
  /**
   * Deletes multiple task categories.
   *
   * @param context            The execution context for the app function.
   * @param taskCategoryIdList The identifiers of the task categories to delete.
   */
  Object deleteTaskCategories(AppFunctionContext context,
      List<String> taskCategoryIdList, Continuation $completion);
}
