@file:JvmName("AppFunctionDocumentUtils")

package com.google.android.appfunctions.internal.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.google.android.appfunctions.AppFunctionDocument
import com.google.android.appfunctions.appFunctionDocument

/*
 * Utility functions for transforming app function documents.
 *
 * All "unsafe" functions must be called only when the appFunctionDataType metadata is checked.
 */

/**
 * Builds a document with the same value under the return value key to support the return value.
 *
 * We will stop if the value does not match the mentioned [appFunctionDataType].
 */
@SuppressLint("NewApi")
@Suppress("DEPRECATION")
fun unsafeBuildResultDocumentByType(
    appFunctionDataType: Int,
    functionResult: Any?,
): AppFunctionDocument {
    // A null result gives an empty document with no return-value key, so readers see the property
    // as absent.
    if (functionResult == null) return AppFunctionDocument.EMPTY
    // Wrapping the value in a one-element list reuses the list path. For pending intent, remote
    // views and bitmap this one-element list always passes the single-value check.
    val functionResultList = listOf(functionResult)
    return unsafeBuildListResultDocumentByType(appFunctionDataType, functionResultList)
}

/**
 * Builds a list document with the same value under the return value key to support the return
 * value.
 *
 * We will stop if the value does not match the mentioned [appFunctionDataType].
 */
@SuppressLint("NewApi")
@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun unsafeBuildListResultDocumentByType(
    appFunctionDataType: Int,
    functionResult: List<Any>?,
): AppFunctionDocument {
    if (functionResult == null) return AppFunctionDocument.EMPTY
    // The conversion runs before the type switch, so a value whose elements don't match
    // appFunctionDataType fails here, before any document is built. Unit (0) also passes through
    // here, but its result is never used.
    val functionResultTypedNullable =
        unsafeCastResultValuesToTypedArray(appFunctionDataType, functionResult)
    return when (appFunctionDataType) {
        // Boolean array
        1 -> {
            // Every case writes under the same "androidAppfunctionsReturnValue" key, which readers
            // must use to find the result.
            appFunctionDocument {
                setBooleanArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as BooleanArray),
                )
            }
        }
        // Double array
        4 -> {
            appFunctionDocument {
                setDoubleArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as DoubleArray),
                )
            }
        }
        // Float array
        5 -> {
            appFunctionDocument {
                setFloatArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as FloatArray),
                )
            }
        }
        // Long array
        6 -> {
            appFunctionDocument {
                setLongArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as LongArray),
                )
            }
        }
        // Int array
        7 -> {
            appFunctionDocument {
                setIntArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as IntArray),
                )
            }
        }
        // String array
        8 -> {
            appFunctionDocument {
                setStringArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as Array<String>),
                )
            }
        }
        // Bytes array
        2 -> {
            appFunctionDocument {
                setBytesArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as Array<ByteArray>),
                )
            }
        }
        // Unit
        0 -> {
            // Unit always yields an empty document with no return-value key, whatever values were
            // passed.
            AppFunctionDocument.EMPTY
        }
        // Document array
        3 -> {
            appFunctionDocument {
                setDocumentArray(
                    "androidAppfunctionsReturnValue",
                    (functionResultTypedNullable as Array<AppFunctionDocument>),
                )
            }
        }
        // Pending intent
        9 -> {
            // singleOrNull gives null for both an empty list and one with several items, so zero
            // or more than one pending intent both throw. Remote views and bitmaps follow the same
            // rule.
            val pendingIntent =
                (functionResultTypedNullable as Array<PendingIntent>).singleOrNull()
                    ?: throw IllegalArgumentException(
                        "Only one pending intent can be returned. But ${functionResultTypedNullable.size} were provided.",
                    )
            appFunctionDocument {
                setPendingIntent(
                    "androidAppfunctionsReturnValue",
                    pendingIntent,
                )
            }
        }
        // Remote views
        10 -> {
            val remoteViews =
                (functionResultTypedNullable as Array<RemoteViews>).singleOrNull()
                    ?: throw IllegalArgumentException(
                        "Only one remote view can be returned. But ${functionResultTypedNullable.size} were provided.",
                    )
            appFunctionDocument {
                setRemoteViews(
                    "androidAppfunctionsReturnValue",
                    remoteViews,
                )
            }
        }
        // Bitmap
        11 -> {
            val bitmap =
                (functionResultTypedNullable as Array<Bitmap>).singleOrNull()
                    ?: throw IllegalArgumentException(
                        "Only one bitmap can be returned. But ${functionResultTypedNullable.size} were provided.",
                    )
            appFunctionDocument {
                setBitmap(
                    "androidAppfunctionsReturnValue",
                    bitmap,
                )
            }
        }
        else -> throw IllegalArgumentException("Unsupported AppFunctionDataType: $appFunctionDataType")
    }
}

@Suppress("DEPRECATION", "UNCHECKED_CAST")
private fun unsafeCastResultValuesToTypedArray(
    appFunctionDataType: Int,
    values: List<Any>,
): Any =
    when (appFunctionDataType) {
        // Unit maps to an empty list, not an array. This is safe only because the caller never
        // casts the result for type 0.
        0 -> listOf<Unit>()
        1 -> (values as List<Boolean>).toBooleanArray()
        4 -> (values as List<Double>).toDoubleArray()
        5 -> (values as List<Float>).toFloatArray()
        6 -> (values as List<Long>).toLongArray()
        7 -> (values as List<Int>).toIntArray()
        8 -> (values as List<String>).toTypedArray()
        2 -> (values as List<ByteArray>).toTypedArray()
        // Documents are converted with fromDocumentClass rather than cast, so the values are
        // document-class instances, not AppFunctionDocument.
        3 ->
            values
                .map { value -> AppFunctionDocument.fromDocumentClass(value) }
                .toTypedArray()
        9 -> (values as List<PendingIntent>).toTypedArray()
        10 -> (values as List<RemoteViews>).toTypedArray()
        11 -> (values as List<Bitmap>).toTypedArray()
        else -> throw IllegalArgumentException("Unsupported AppFunctionDataType: $appFunctionDataType")
    }

/**
 * Gets the property under [path] and cast it to its corresponding type indicated by
 * [appFunctionDataType]. Returns null if there is no value for the property. Throws exceptions
 * if the number of data pulled out from the document is not exactly one.
 */
fun AppFunctionDocument.unsafeGetProperty(
    path: String,
    appFunctionDataType: Int,
    documentClazz: Class<out Any>? = null,
): Any? {
    val propertyList =
        unsafeGetPropertyList(path, appFunctionDataType, documentClazz) ?: return null
    // An empty stored array also fails this check and throws, so null is returned only when the
    // property is absent.
    if (propertyList.size != 1) {
        throw IllegalArgumentException(
            "Properties under [$path] contains more than one element",
        )
    }
    return propertyList.single()
}

/**
 * Gets a list of property under [path] and cast it to a list of its corresponding type
 * indicated by [appFunctionDataType]. Returns null if there is no value for the property.
 */
@Suppress("DEPRECATION")
fun AppFunctionDocument.unsafeGetPropertyList(
    path: String,
    appFunctionDataType: Int,
    documentClazz: Class<out Any>? = null,
): List<Any>? {
    // Only types 1 to 8 can be read back. Unit, pending intent, remote views and bitmap fail with
    // IllegalStateException from error().
    val nullableHintedList: List<Any>? =
        when (appFunctionDataType) {
            1 -> {
                getBooleanArray(path)?.toList()
            }
            4 -> {
                getDoubleArray(path)?.toList()
            }
            5 -> {
                getFloatArray(path)?.toList()
            }
            6 -> {
                getLongArray(path)?.toList()
            }
            7 -> {
                getIntArray(path)?.toList()
            }
            8 -> {
                getStringArray(path)?.toList()
            }
            2 -> {
                getBytesArray(path)?.toList()
            }
            // The missing-class error is raised inside the lambda, so an empty document array
            // returns an empty list even when documentClazz is null.
            3 ->
                getDocumentArray(path)?.map { doc ->
                    doc.toDocumentClass(documentClazz ?: error("Require document class when getting document property"))
                }
            else -> error("Unsupported data type $appFunctionDataType")
        }
    return nullableHintedList
}
