package com.google.android.appfunctions.contextual

import android.os.Bundle
import com.google.android.appfunctions.AppFunctionExperimental
import java.util.Objects

/**
 * Represents the metadata used to identify an entity. This object is part of the list held by
 * AppFunctionAssistContent.
 *
 * @property entityId The unique ID of the entity.
 * @property entityType The type of the entity.
 */
@AppFunctionExperimental
internal class EntityData
/** @param entityId The unique ID of the entity. */
constructor(public val entityId: String, public val entityType: String) : Bundleable {

  /** @hide */
  public override fun writeToBundle(bundle: Bundle, key: String) {
    // Each entity gets its own nested bundle, so many entities can share one parent bundle under
    // distinct keys.
    val entityDataBundle = Bundle()
    entityDataBundle.putString(ENTITY_ID_BUNDLE_KEY, entityId)
    entityDataBundle.putString(ENTITY_TYPE_BUNDLE_KEY, entityType)
    bundle.putBundle(key, entityDataBundle)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EntityData) return false

    // Two entities are equal only when both the id and the type match.
    return this.entityId == other.entityId && this.entityType == other.entityType
  }

  override fun hashCode(): Int {
    // Hashes the same two fields used by equals, so equal entities hash alike.
    return Objects.hash(entityId, this.entityType)
  }

  override fun toString(): String = "EntityData(entityId=$entityId, entityType=$entityType)"

  public companion object {
    private const val ENTITY_ID_BUNDLE_KEY = "EntityId"
    private const val ENTITY_TYPE_BUNDLE_KEY = "EntityType"

    /**
     * This method is responsible for creating a new [EntityData] instance from a bundle.
     *
     * @param bundle The input bundle that holds the [EntityData] extra.
     * @param key The key that this entity data object should be mapped.
     * @hide
     */
    @JvmStatic
    public fun readFromBundle(bundle: Bundle, key: String): EntityData? {
      // An absent key returns null. A present bundle missing either the id or the type throws
      // IllegalStateException.
      val contentExtras = bundle.getBundle(key) ?: return null
      val entityId =
          contentExtras.getString(ENTITY_ID_BUNDLE_KEY) ?: error("Required value was null.")
      val entityType =
          contentExtras.getString(ENTITY_TYPE_BUNDLE_KEY) ?: error("Required value was null.")
      return EntityData(entityId, entityType)
    }
  }
}
