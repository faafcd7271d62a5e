/*
 * Converts app-function requests and results between the platform extension classes and this
 * library by converting their parameter and result documents. fromPlatformClass wraps the
 * converted parameters together with the request's extras, and ExecuteAppFunctionResponse converts
 * results back with toPlatformDocument. Both converters walk every property name, pick a branch
 * from the runtime type of the value, and recurse into nested documents, so a tree of any depth is
 * copied.
 */
package com.google.android.appfunctions

import android.annotation.SuppressLint
import android.app.appsearch.GenericDocument
import j.i_2

/** A request to run the function [functionIdentifier] with the parameters in [functionParameters]. */
class ExecuteAppFunctionRequest(
  val targetPackageName: String,
  val functionIdentifier: String,
  val functionParameters: AppFunctionDocument,
) {
  override fun toString(): String =
    "ExecuteAppFunctionRequest(targetPackageName=$targetPackageName, functionIdentifier=$functionIdentifier, " +
      "functionParameters=$functionParameters)"

  companion object {
    /** Turns the platform request, whose parameters are a platform GenericDocument, into the library's. */
    fun fromPlatformClass(
      request: com.android.extensions.appfunctions.ExecuteAppFunctionRequest
    ): ExecuteAppFunctionRequest =
      ExecuteAppFunctionRequest(
        request.targetPackageName,
        request.functionIdentifier,
        AppFunctionDocument(request.parameters.toJetpackDocument(), request.extras),
      )
  }
}

/** Copies a platform document into the AppSearch document (j.i_2), nested documents included. */
@SuppressLint("NewApi")
internal fun GenericDocument.toJetpackDocument(): i_2 {
  val builder = i_2.a_2(namespace, id, schemaType)
  for (name in propertyNames) {
    // The when has no else branch, so a value whose type none of these tests matches is not
    // copied. isArrayOf checks the array's element type, not its contents, so an empty document
    // array still takes the nested-document branch.
    when (val value = getProperty(name)) {
      is Array<*> ->
        if (value.isArrayOf<GenericDocument>()) {
          builder.g(name, *value.map { (it as GenericDocument).toJetpackDocument() }.toTypedArray())
        } else if (value.isArrayOf<ByteArray>()) {
          builder.f(name, *(value as Array<ByteArray>))
        } else {
          builder.j(name, *(value as Array<String>))
        }
      is LongArray -> builder.i(name, *value)
      is DoubleArray -> builder.h(name, *value)
      is BooleanArray -> builder.e(name, *value)
    }
  }
  return builder.a()
}

/** Copies an AppSearch document (j.i_2) into a platform document, nested documents included. */
@SuppressLint("NewApi")
internal fun i_2.toPlatformDocument(): GenericDocument {
  // The platform Builder is generic in its own type, which is why the type argument is written
  // out; the type tests below mirror toJetpackDocument.
  val builder = GenericDocument.Builder<GenericDocument.Builder<*>>(i(), h(), y())
  for (name in getPropertyNames()) {
    when (val value = k(name)) {
      is Array<*> ->
        if (value.isArrayOf<i_2>()) {
          builder.setPropertyDocument(name, *value.map { (it as i_2).toPlatformDocument() }.toTypedArray())
        } else if (value.isArrayOf<ByteArray>()) {
          builder.setPropertyBytes(name, *(value as Array<ByteArray>))
        } else {
          builder.setPropertyString(name, *(value as Array<String>))
        }
      is LongArray -> builder.setPropertyLong(name, *value)
      is DoubleArray -> builder.setPropertyDouble(name, *value)
      is BooleanArray -> builder.setPropertyBoolean(name, *value)
    }
  }
  return builder.build()
}
