package com.google.android.appfunctions.schema.common.v1.tasks

import com.google.android.appfunctions.schema.common.v1.types.SetStringListField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class UpdateTaskCategoryParams(
  public val namespace: String = "",
  public val id: String = "",
  public val taskCategoryId: String? = null,
  public val title: SetStringField? = null,
  public val taskIds: SetStringListField? = null,
)
