package com.google.android.appfunctions.schema.common.v1.tasks;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Retrieves tasks by their identifiers.
 */
@AppFunctionSchemaDefinition(category = "tasks",
        name = "getTasks",
        version = 1)
public interface GetTasks {
  /**
   * Retrieves tasks by their identifiers.
   *
   * @param context    The execution context for the app function.
   * @param taskIdList The identifiers of the tasks to retrieve.
   */
  Object getTasks(AppFunctionContext context, List<String> taskIdList,
      Continuation $completion);
}
