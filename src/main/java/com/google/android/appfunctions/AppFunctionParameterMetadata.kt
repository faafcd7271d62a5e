package com.google.android.appfunctions

import java.util.Objects

/** Defines an extended metadata for a parameter of an app function. */
class AppFunctionParameterMetadata(
  /** The unique identifier for this function. */
  val id: String,
  /** The namespace for this function. */
  val namespace: String,
  /** The name of the parameter. */
  val name: String,
  /** The description of the parameter. */
  val description: String,
  /** The type of the parameter. */
  val parameterType: AppFunctionDataTypeMetadata,
) {
  /**
   * All five fields take part in equality. Parameters sharing namespace, id and name but differing
   * in description or type compare unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppFunctionParameterMetadata) return false
    return (namespace == other.namespace &&
      id == other.id &&
      name == other.name &&
      description == other.description &&
      parameterType == other.parameterType)
  }

  /**
   * Mirrors the fields in equals so equal parameters hash alike.
   */
  override fun hashCode(): Int =
    Objects.hash(namespace, id, name, description, parameterType)

  override fun toString(): String {
    return "AppFunctionParameterMetadata(namespace=$namespace, id=$id, name=$name, description=$description, parameterType=$parameterType)"
  }
}
