package com.google.android.appfunctions.schema.common.v1.camera

import java.util.Objects

/**
 * Parameters for scanning a document with the camera application.
 */
public class ScanDocumentParams(public val namespace: String = "", public val id: String = "") {
  override fun equals(other: Any?): Boolean {
    // Any two instances are equal, because namespace and id are ignored.
    return other is ScanDocumentParams
  }

  override fun hashCode(): Int {
    // No fields are hashed, so every instance has the same hash.
    return Objects.hash()
  }
}
