package com.google.android.appfunctions.contextual

import android.os.Bundle
import com.google.android.appfunctions.AppFunctionExperimental
import java.util.Objects

/**
 * Represents app function content for use in assist content contextual data.
 *
 * The [EXTRA_APP_FUNCTION_DATA] extra key in the [android.app.assist.AssistContent]
 * optionally holds this object. This object contains a list of entity data that represents
 * different entities that are part of the assist content.
 *
 * @property entityDataList list of entity data
 */
@AppFunctionExperimental
internal class AppFunctionAssistContent constructor(
    public val entityDataList: List<EntityData>,
) : Bundleable {

  /** @hide */
  public override fun writeToBundle(bundle: Bundle, key: String) {
    val entityDataBundle = Bundle()
    // The count is written first because the reader uses it to know how many indexed keys to
    // fetch. An empty list still writes 0 and reads back as an empty list, not null.
    entityDataBundle.putInt(ENTITY_DATA_COUNT_BUNDLE_KEY, entityDataList.size)
    entityDataList.forEachIndexed { index, entityData ->
      entityData.writeToBundle(entityDataBundle, getEntityDataBundleKey(index))
    }
    bundle.putBundle(key, entityDataBundle)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AppFunctionAssistContent) return false

    return this.entityDataList == other.entityDataList
  }

  override fun hashCode(): Int {
    return Objects.hash(this.entityDataList)
  }

  override fun toString(): String = "AppFunctionAssistContent(entityDataList=$entityDataList)"

  public companion object {
    /**
     * An extra key in the [android.app.assist.AssistContent] that holds the
     * [AppFunctionAssistContent] instance. The data corresponding to this extra key should be a
     * Bundle and when unbundled can be converted to an [AppFunctionAssistContent] object.
     */
    public const val EXTRA_APP_FUNCTION_DATA: String =
        "android.app.assist.extra.APP_FUNCTION_DATA"

    private const val ENTITY_DATA_BUNDLE_KEY = "EntityData"
    private const val ENTITY_DATA_COUNT_BUNDLE_KEY = "EntityDataCount"

    /**
     * Gives keys such as "EntityData_0" and "EntityData_1". Writing and reading must build keys
     * the same way.
     */
    private fun getEntityDataBundleKey(index: Int) = "${ENTITY_DATA_BUNDLE_KEY}_$index"

    /**
     * This method is responsible for creating a new [AppFunctionAssistContent] instance from a
     * bundle.
     *
     * @param bundle The input bundle that holds the [AppFunctionAssistContent] extra.
     * @param key The key that this entity data object should be mapped.
     * @hide */
    @JvmStatic
    public fun readFromBundle(bundle: Bundle, key: String): AppFunctionAssistContent? {
      // A missing nested bundle means there is no content, so this returns null. A nested bundle
      // without a count throws below.
      val contentExtras = bundle.getBundle(key) ?: return null
      // The -1 default marks the count as absent. A written count is always at least 0.
      val entityDataCount = contentExtras.getInt(ENTITY_DATA_COUNT_BUNDLE_KEY, -1)
      if (entityDataCount == -1) {
        throw IllegalArgumentException(
            "Corrupt bundle for AppFunctionAssistContent: Cannot find $ENTITY_DATA_COUNT_BUNDLE_KEY"
        )
      }

      val entityDataList =
          buildList<EntityData> {
            // Every index below the count must be present. A gap throws IllegalStateException
            // instead of being skipped.
            repeat(entityDataCount) { index ->
              val entityData =
                  EntityData.readFromBundle(contentExtras, getEntityDataBundleKey(index))
                      ?: error("Required value was null.")
              add(entityData)
            }
          }
      return AppFunctionAssistContent(entityDataList)
    }
  }
}
