package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

/**
 * Finds task categories based on search criteria.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "findTaskCategories",
        version = 1)
public interface FindTaskCategories {
  /**
   * Finds task categories based on search criteria.
   *
   * @param context The execution context for the app function.
   * @param params  The parameters for searching task categories.
   */
  Object findTaskCategories(AppFunctionContext context,
      FindTaskCategoriesParams params, Continuation $completion);
}
