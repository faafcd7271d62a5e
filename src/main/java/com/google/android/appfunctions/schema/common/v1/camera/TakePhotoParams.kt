package com.google.android.appfunctions.schema.common.v1.camera

import java.util.Objects

/**
 * Parameters for taking a photo with the camera application.
 *
 * @property delaySeconds The delay in seconds before taking the photo.
 */
public class TakePhotoParams(
  public val namespace: String = "",
  public val id: String = "",
  public val delaySeconds: Int? = null,
) {
  override fun equals(other: Any?): Boolean {
    // Only delaySeconds counts, so namespace and id are ignored, and two null delays are equal.
    return other is TakePhotoParams && delaySeconds == other.delaySeconds
  }

  override fun hashCode(): Int {
    // Hashes the one field that equals compares.
    return Objects.hash(delaySeconds)
  }
}
