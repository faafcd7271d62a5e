package com.google.android.appfunctions.schema.common.v1.tasks

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class TaskCategory(
  public val namespace: String = "",
  public val id: String = "",
  public val title: String? = null,
  public val taskIds: List<String>? = null,
  public val isReadOnly: Boolean? = null,
)
