package com.google.android.appfunctions.schema.common.v1.files

/** One of the files schema's documents: the fields its AppSearch adapter converts. */
public class FindFilesParams(
  public val namespace: String = "",
  public val id: String = "",
  public val query: String? = null,
  public val fileType: String? = null,
  public val maxCount: Int,
)
