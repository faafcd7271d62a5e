package com.google.android.appfunctions

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.widget.RemoteViews

import j.i_2

import kotlin.reflect.KClass

/**
 * A [AppFunctionDocument] represents a structured data entity, similar to JSON objects, composed
 * from supported data types.
 *
 * > Note: This class does not currently support [BigInteger] or [BigDecimal].
 *
 * Every document contains the following:
 * * An ID of the document.
 *
 * * A _type_ that marks the kind of thing represented.
 *
 * * A map of property names to their values.
 *
 * **Usage:**
 * ```kotlin
 * val document = appFunctionDocument {
 *     setSchemaType("schema.org/Movie")
 *     setString("title", "The Matrix")
 *     setInt("timesWatched", 2)
 * }
 * ```
 *
 * @property genericDocument The underlying [i_2] that holds the core data.
 * @property extras A [Bundle] for auxiliary information that is not directly part of the data
 *   model, such as the actual [android.os.Parcelable] implementations for [Bitmap] or
 *   [android.app.PendingIntent].
 */
class AppFunctionDocument
/**
 * Internal, so instances come only from Builder, EMPTY or fromDocumentClass. extras holds values
 * kept outside genericDocument, such as Bitmap, PendingIntent and RemoteViews.
 */
internal constructor(
  internal val genericDocument: i_2,
  internal val extras: Bundle,
) {

  /** Builder for [AppFunctionDocument] */
  class Builder {

    private val genericDocumentBuilder = i_2.a_2("", "", "")
    private val extrasBuilder = Bundle()

    /**
     * Configures the ID of the document.
     *
     * [AppFunctionDocument] stores property values in an array, even if there is only one.
     */
    fun setId(id: String) = apply { genericDocumentBuilder.c(id) }

    /** Configures the type of the document. */
    fun setSchemaType(schemaType: String) = apply { genericDocumentBuilder.k(schemaType) }

    /** Configures String property of the document under a name. */
    fun setString(key: String, value: String) = apply { genericDocumentBuilder.j(key, value) }

    /** Configures a list of String property of the document under a name. */
    fun setStringArray(key: String, value: Array<String>) = apply {
      // The spread operator passes each array element as a separate vararg argument; an empty
      // array passes none.
      genericDocumentBuilder.j(key, *value)
    }

    /** Configures Int property of the document under a name. */
    fun setInt(key: String, value: Int) = apply { genericDocumentBuilder.i(key, value.toLong()) }

    /** Configures a list of Int property of the document under a name. */
    fun setIntArray(key: String, value: IntArray) = apply {
      // Ints are widened to Long, so setInt and setLong store the same kind of value: setInt("n",
      // 5) reads back as 5 through both getInt and getLong.
      genericDocumentBuilder.i(key, *value.map { it.toLong() }.toLongArray())
    }

    /** Configures Long property of the document under a name. */
    fun setLong(key: String, value: Long) = apply { genericDocumentBuilder.i(key, value) }

    /** Configures a list of Long property of the document under a name. */
    fun setLongArray(key: String, value: LongArray) = apply {
      genericDocumentBuilder.i(key, *value)
    }

    /** Configures Double property of the document under a name. */
    fun setDouble(key: String, value: Double) = apply { genericDocumentBuilder.h(key, value) }

    /** Configures a list of Double property of the document under a name. */
    fun setDoubleArray(key: String, value: DoubleArray) = apply {
      genericDocumentBuilder.h(key, *value)
    }

    /** Configures Float property of the document under a name. */
    fun setFloat(key: String, value: Float) = apply {
      // Floats are widened to Double. getFloat narrows them back exactly, but getDouble sees the
      // widened value, so 0.1f reads as 0.10000000149011612.
      genericDocumentBuilder.h(key, value.toDouble())
    }

    /** Configures a list of Float property of the document under a name. */
    fun setFloatArray(key: String, value: FloatArray) = apply {
      genericDocumentBuilder.h(key, *value.map { it.toDouble() }.toDoubleArray())
    }

    /** Configures Boolean property of the document under a name. */
    fun setBoolean(key: String, value: Boolean) = apply { genericDocumentBuilder.e(key, value) }

    /** Configures a list of Boolean property of the document under a name. */
    fun setBooleanArray(key: String, value: BooleanArray) = apply {
      genericDocumentBuilder.e(key, *value)
    }

    /** Configures a Bytes property of the document under a name. */
    fun setBytes(key: String, value: ByteArray) = apply {
      genericDocumentBuilder.f(key, value)
    }

    /** Configures a list of Bytes property of the document under a name. */
    fun setBytesArray(key: String, value: Array<ByteArray>) = apply {
      genericDocumentBuilder.f(key, *value)
    }

    /** Configures a [AppFunctionDocument] property of the document under a name. */
    fun setDocument(key: String, value: AppFunctionDocument) = apply {
      genericDocumentBuilder.g(key, value.genericDocument)

      if (!value.extras.isEmpty()) {
        extrasBuilder.putBundle(extrasKey(key, 0), value.extras)
      }
    }

    /** Configures a list of [AppFunctionDocument] property of the document under a name. */
    fun setDocumentArray(key: String, value: Array<AppFunctionDocument>) = apply {
      genericDocumentBuilder.g(key, *value.map { it.genericDocument }.toTypedArray())
      // Each element's extras are keyed by its position, so key "photos" at index 2 gives
      // "property/photos[2]". getDocumentArray reads them back by the same index, so element order
      // must match the array passed above.
      value.forEachIndexed { index, document ->
        if (!document.extras.isEmpty()) {
          extrasBuilder.putBundle(extrasKey(key, index), document.extras)
        }
      }
    }

    /**
     * Configures a [Bitmap] property of the document under a name.
     *
     * **Important:** The value can only be attached to [AppFunctionDocument]s returned as a result
     * of an AppFunction call.
     *
     * @param key The name of the property.
     * @param value The [Bitmap] to be set. It will be converted to a shareable bitmap.
     * @return This [Builder] instance for chaining.
     * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
     */
    fun setBitmap(key: String, value: Bitmap) =
      apply {
        // The key check runs before anything is stored, so a rejected call leaves the builder
        // unchanged.
        require(key == "androidAppfunctionsReturnValue") {
          "Bitmap property is only allowed as return value."
        }
        // Kept only in extras under "property/androidAppfunctionsReturnValue";
        // genericDocumentBuilder gets no entry for this key.
        extrasBuilder.putParcelable(extrasKey(key), value.asShared())
      }

    /**
     * Configures a [PendingIntent] property of the document under a name.
     *
     * **Important:** The value can only be attached to [AppFunctionDocument]s returned as a result
     * of an AppFunction call.
     *
     * @param key The name of the property.
     * @param value The [PendingIntent] to be set.
     * @return This [Builder] instance for chaining.
     * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
     */
    fun setPendingIntent(key: String, value: PendingIntent) =
      apply {
        require(key == "androidAppfunctionsReturnValue") {
          "PendingIntent property is only allowed as return value."
        }
        extrasBuilder.putParcelable(extrasKey(key), value)
      }

    /**
     * Configures a [RemoteViews] property of the document under a name.
     *
     * **Important:** The value can only be attached to [AppFunctionDocument]s returned as a result
     * of an AppFunction call.
     *
     * **Warning:** This is an experimental API.
     *
     * @param key The name of the property.
     * @param value The [RemoteViews] to be set.
     * @return This [Builder] instance for chaining.
     * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
     */
    @AppFunctionExperimental
    fun setRemoteViews(key: String, value: RemoteViews) =
      apply {
        require(key == "androidAppfunctionsReturnValue") {
          "RemoteView property is only allowed as return value."
        }
        extrasBuilder.putParcelable(extrasKey(key), value)
      }

    /** Builds this [AppFunctionDocument]. */
    fun build(): AppFunctionDocument =
      AppFunctionDocument(genericDocument = genericDocumentBuilder.a(), extras = extrasBuilder)
  }

  companion object {

    /** An empty [AppFunctionDocument] with no content. */
    @JvmField val EMPTY = AppFunctionDocument(i_2.b, Bundle.EMPTY)

    /** Converts a document class instance to an [AppFunctionDocument]. */
    @JvmStatic
    fun <T : Any> fromDocumentClass(document: T): AppFunctionDocument {
      val genericDocument = i_2.e(document)
      // Extras are always empty here, so a document built from a class carries no Bitmap,
      // PendingIntent or RemoteViews values.
      return AppFunctionDocument(genericDocument, extras = Bundle.EMPTY)
    }

    /**
     * Extras key for a single value: "title" becomes "property/title".
     */
    private fun extrasKey(key: String): String {
      return "property/$key"
    }

    /**
     * Extras key for one array element: "photos" and 2 become "property/photos[2]".
     */
    private fun extrasKey(key: String, index: Int): String {
      return "property/$key[$index]"
    }
  }

  /** Gets the unique ID for this document. */
  fun getId(): String {
    return genericDocument.h()
  }

  /** Gets the schema type of this document. */
  fun getSchemaType(): String {
    return genericDocument.y()
  }

  /** Gets the String property value stored under a key of this document. */
  fun getString(key: String): String? {
    val stringArray = getStringArray(key) ?: return null
    // Null when the property is absent or holds an empty array. More than one element throws
    // IllegalArgumentException rather than taking the first. Every single-value getter below
    // follows the same rule.
    require(stringArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return stringArray.firstOrNull()
  }

  /** Gets the Int property value stored under a key of this document. */
  fun getInt(key: String): Int? {
    val intArray = getIntArray(key) ?: return null
    require(intArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return intArray.firstOrNull()
  }

  /** Gets the Long property value stored under a key of this document. */
  fun getLong(key: String): Long? {
    val longArray = getLongArray(key) ?: return null
    require(longArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return longArray.firstOrNull()
  }

  /** Gets the Double property value stored under a key of this document. */
  fun getDouble(key: String): Double? {
    val doubleArray = getDoubleArray(key) ?: return null
    require(doubleArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return doubleArray.firstOrNull()
  }

  /** Gets the Float property value stored under a key of this document. */
  fun getFloat(key: String): Float? {
    val floatArray = getFloatArray(key) ?: return null
    require(floatArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return floatArray.firstOrNull()
  }

  /** Gets the Boolean property value stored under a key of this document. */
  fun getBoolean(key: String): Boolean? {
    val booleanArray = getBooleanArray(key) ?: return null
    require(booleanArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return booleanArray.firstOrNull()
  }

  /** Gets the Bytes property value stored under a key of this document. */
  fun getBytes(key: String): ByteArray? {
    val bytesArray = getBytesArray(key) ?: return null
    require(bytesArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return bytesArray.firstOrNull()
  }

  /** Gets the [AppFunctionDocument] property value stored under a key of this document. */
  fun getDocument(key: String): AppFunctionDocument? {
    val documentArray = getDocumentArray(key) ?: return null
    require(documentArray.size <= 1) { "Properties under [$key] contains more than one element" }
    return documentArray.firstOrNull()
  }

  /**
   * Returns a [PendingIntent] property value stored under a specified key.
   *
   * **Note:** This methods can only be called by document returned as a result of a AppFunction
   * call.
   *
   * @param key The key associated with the value.
   * @return The value under the key, or `null` if either the key or the value is not found.
   * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
   */
  fun getPendingIntent(key: String): PendingIntent? {
    require(key == "androidAppfunctionsReturnValue") {
      "PendingIntent property is only allowed as return value."
    }
    // The Class-typed getParcelable overload exists only from API 33 (TIRAMISU). Older releases
    // use the deprecated overload, whose type comes from the return type without a runtime class
    // check.
    return if (Build.VERSION.SDK_INT >= TIRAMISU) {
      extras.getParcelable(extrasKey(key), PendingIntent::class.java)
    } else {
      @Suppress("DEPRECATION") extras.getParcelable(extrasKey(key))
    }
  }

  /**
   * Returns a [RemoteViews] property value stored under a specified key.
   *
   * **Note:** This methods can only be called by document returned as a result of a AppFunction
   * call.
   *
   * @param key The key associated with the value.
   * @return The value under the key, or `null` if either the key or the value is not found.
   * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
   */
  @AppFunctionExperimental
  fun getRemoteViews(key: String): RemoteViews? {
    require(key == "androidAppfunctionsReturnValue") {
      "RemoteView property is only allowed as return value."
    }
    return if (Build.VERSION.SDK_INT >= TIRAMISU) {
      extras.getParcelable(extrasKey(key), RemoteViews::class.java)
    } else {
      @Suppress("DEPRECATION") extras.getParcelable(extrasKey(key))
    }
  }

  /**
   * Returns a [Bitmap] property value stored under a specified key.
   *
   * **Note:** This methods can only be called by document returned as a result of a AppFunction
   * call.
   *
   * @param key The key associated with the value.
   * @return The value under the key, or `null` if either the key or the value is not found.
   * @throws IllegalArgumentException If the `key` is not `"androidAppfunctionsReturnValue"`.
   */
  fun getBitmap(key: String): Bitmap? {
    require(key == "androidAppfunctionsReturnValue") {
      "Bitmap property is only allowed as return value."
    }
    return if (Build.VERSION.SDK_INT >= TIRAMISU) {
      extras.getParcelable(extrasKey(key), Bitmap::class.java)
    } else {
      @Suppress("DEPRECATION") extras.getParcelable(extrasKey(key))
    }
  }

  /** Gets the String property list value stored under a key of this document. */
  fun getStringArray(key: String): Array<String>? {
    return unsafeGetProperty(key, Array<String>::class.java)
  }

  /** Gets the Int property list value stored under a key of this document. */
  fun getIntArray(key: String): IntArray? {
    // toInt keeps only the low 32 bits, so a value stored with setLong outside Int range comes
    // back changed: 4294967297 reads back as 1.
    return getLongArray(key)?.map { it.toInt() }?.toIntArray()
  }

  /** Gets the Long property list value stored under a key of this document. */
  fun getLongArray(key: String): LongArray? {
    return unsafeGetProperty(key, LongArray::class.java)
  }

  /** Gets the Double property list value stored under a key of this document. */
  fun getDoubleArray(key: String): DoubleArray? {
    return unsafeGetProperty(key, DoubleArray::class.java)
  }

  /** Gets the Float property list value stored under a key of this document. */
  fun getFloatArray(key: String): FloatArray? {
    // toFloat rounds to the nearest Float, and values beyond Float range become infinity, so 1e40
    // reads back as Infinity.
    return getDoubleArray(key)?.map { it.toFloat() }?.toFloatArray()
  }

  /** Gets the Boolean property list value stored under a key of this document. */
  fun getBooleanArray(key: String): BooleanArray? {
    return unsafeGetProperty(key, BooleanArray::class.java)
  }

  /** Gets the Bytes property list value stored under a key of this document. */
  fun getBytesArray(key: String): Array<ByteArray>? {
    return unsafeGetProperty(key, Array<ByteArray>::class.java)
  }

  /** Gets the [AppFunctionDocument] property list value stored under a key of this document. */
  fun getDocumentArray(key: String): Array<AppFunctionDocument>? {
    // Each element gets the extras stored under its own index, or Bundle.EMPTY when none were
    // written for it.
    return unsafeGetProperty(key, Array<i_2>::class.java)
        ?.mapIndexed { index, genericDocument ->
          val extras = extras.getBundle(extrasKey(key, index)) ?: Bundle.EMPTY
          AppFunctionDocument(genericDocument = genericDocument, extras = extras)
        }
        ?.toTypedArray()
  }

  /** Converts this [AppFunctionDocument] to an instance of the given document class. */
  fun <T : Any> toDocumentClass(clazz: Class<T>): T {
    return genericDocument.C(clazz)
  }

  /** Converts this [AppFunctionDocument] to an instance of the given document class. */
  fun <T : Any> toDocumentClass(kClass: KClass<T>): T {
    return toDocumentClass(kClass.java)
  }

  private fun <T> unsafeGetProperty(key: String, clazz: Class<T>): T? {
    try {
      // A missing property returns null before any cast is attempted.
      return (genericDocument.k(key) ?: return null).let { clazz.cast(it) }
    } catch (e: ClassCastException) {
      // A stored value whose runtime type differs from clazz surfaces as IllegalArgumentException,
      // with the ClassCastException kept as its cause.
      throw IllegalArgumentException(
        "Find the property under [$key]." + " But the data type does not matched with the request.",
        e,
      )
    }
  }

  override fun toString(): String {
    return "AppFunctionDocument(genericDocument=$genericDocument, extras=$extras)"
  }
}
