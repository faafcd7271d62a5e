package com.google.android.appfunctions.schema.common.v1.files

import com.google.android.appfunctions.schema.common.v1.types.DateTime

/** One of the files schema's documents: the fields its AppSearch adapter converts. */
public class File(
  public val namespace: String = "",
  public val id: String = "",
  public val name: String? = null,
  public val dateCreated: DateTime? = null,
)
