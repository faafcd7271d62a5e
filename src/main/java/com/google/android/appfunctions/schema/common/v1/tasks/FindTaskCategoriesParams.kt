package com.google.android.appfunctions.schema.common.v1.tasks

/** One of the tasks schema's documents: the fields its AppSearch adapter converts. */
public class FindTaskCategoriesParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val maxCount: Int,
)
