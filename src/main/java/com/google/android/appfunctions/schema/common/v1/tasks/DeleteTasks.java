package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Deletes multiple tasks.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "deleteTasks",
        version = 1)
public interface DeleteTasks {
  /**
   * Deletes multiple tasks.
   *
   * @param context    The execution context for the app function.
   * @param taskIdList The identifiers of the tasks to delete.
   */
  Object deleteTasks(AppFunctionContext context, List<String> taskIdList,
      Continuation $completion);
}
