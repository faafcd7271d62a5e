package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class FindTasksParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val completed: Boolean? = null,
  public val startTime: DateTime? = null,
  public val endTime: DateTime? = null,
  public val taskCategoryId: String? = null,
  public val maxCount: Int,
)
