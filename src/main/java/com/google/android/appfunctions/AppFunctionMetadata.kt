package com.google.android.appfunctions

import java.util.Objects

/** Defines an extended metadata for an app function. */
class AppFunctionMetadata(
  /** The unique identifier for this function. */
  val id: String,
  /** The namespace for this function. */
  val namespace: String,

  /** Denotes whether the function is enabled by default or not */
  val enabledByDefault: Boolean,
  /** The description of the function. */
  val description: String,
  /** The parameters of the function. */
  val parameters: List<AppFunctionParameterMetadata>,
  /** The return type of the function. */
  val returnType: AppFunctionDataTypeMetadata,
) {
  /**
   * Equality covers all six fields. Two functions with the same namespace and id but a different
   * description or parameter list are not equal. Parameters are compared element by element and in
   * order.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is AppFunctionMetadata) {
      return false
    }

    return namespace == other.namespace &&
      id == other.id &&
      enabledByDefault == other.enabledByDefault &&
      description == other.description &&
      parameters == other.parameters &&
      returnType == other.returnType
  }

  /**
   * Uses exactly the fields compared in equals, so equal instances always produce the same hash.
   */
  override fun hashCode(): Int =
    Objects.hash(namespace, id, enabledByDefault, description, parameters, returnType)

  override fun toString(): String =
    "AppFunctionMetadata(namespace='$namespace', id='$id', enabledByDefault=$enabledByDefault, description='$description', parameters=$parameters, returnType=$returnType)"
}
