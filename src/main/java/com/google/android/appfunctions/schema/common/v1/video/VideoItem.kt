package com.google.android.appfunctions.schema.common.v1.video

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * Represents a single video.
 *
 * @param namespace The namespace of this class.
 * @param id The unique identification of the video.
 * @param title The title of the video.
 * @param durationInSecond The duration of the video, in seconds.
 * @param thumbnailUri The URI of the video thumbnail image.
 * @param thumbnailWidth The width of the thumbnail image.
 * @param thumbnailHeight The height of the thumbnail image.
 * @param categories List of strings representing the categories/genres of the video.
 * @param attributionText The attribution text of the video.
 * @param transcriptId The unique identifier of the transcript of the video.
 */
public class VideoItem(
    public val namespace: String = "",
    public val id: String,
    public val title: String,
    public val durationInSecond: Long,
    public val thumbnailUri: Uri,
    public val thumbnailWidth: Int,
    public val thumbnailHeight: Int,
    public val categories: List<String> = emptyList(),
    public val attributionText: String,
    public val transcriptId: String,
) {
    /**
     * Every field but namespace takes part, so the same video under two namespaces compares equal.
     * categories compares in order, so the same genres listed in another order make items unequal.
     * A null argument fails the type check and returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VideoItem) return false
        return id == other.id &&
            title == other.title &&
            durationInSecond == other.durationInSecond &&
            thumbnailUri == other.thumbnailUri &&
            thumbnailWidth == other.thumbnailWidth &&
            thumbnailHeight == other.thumbnailHeight &&
            categories == other.categories &&
            attributionText == other.attributionText &&
            transcriptId == other.transcriptId
    }

    /**
     * Hashes the same nine fields equals compares; a field added to equals must be added here, or
     * equal items could land in different hash buckets.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            title,
            durationInSecond,
            thumbnailUri,
            thumbnailWidth,
            thumbnailHeight,
            categories,
            attributionText,
            transcriptId,
        )
    }
}
