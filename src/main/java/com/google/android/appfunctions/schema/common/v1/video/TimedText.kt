package com.google.android.appfunctions.schema.common.v1.video

import java.util.Objects

/**
 * Represents a timed-text, that is a segment of text within a transcript.
 *
 * @param namespace The namespace of this class.
 * @param id The unique identifier of the timed-text.
 * @param startTimeMillis The start time of this text in the video, in milliseconds.
 * @param durationMills The duration of this text in the video, in milliseconds.
 * @param confidence The confidence score of this text.
 * @param text The text content.
 */
public class TimedText(
    public val namespace: String = "",
    public val id: String = "",
    public val startTimeMillis: Long,
    public val durationMills: Long,
    public val confidence: Double,
    public val text: String,
) {
    /**
     * namespace and id are ignored, so two segments with the same timing, confidence and text
     * compare equal even under different ids.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TimedText) return false
        return startTimeMillis == other.startTimeMillis &&
            durationMills == other.durationMills &&
            confidence == other.confidence &&
            text == other.text
    }

    /**
     * Covers the same four fields as equals; a field added to one must be added to the other.
     */
    override fun hashCode(): Int {
        return Objects.hash(startTimeMillis, durationMills, confidence, text)
    }
}
