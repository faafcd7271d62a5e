package com.google.android.appfunctions.schema.common.v1.video

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * Represents transcript of a video in textual format.
 *
 * @param namespace The namespace of this class.
 * @param id The unique identifier of the transcript.
 * @param content The content of the transcript as a URI.
 * @param text The plain text of the transcript without any time-annotations.
 * @param timedText List of timed-texts, breaking the video transcript into pieces with time.
 */
public class Transcript(
    public val namespace: String = "",
    public val id: String,
    public val content: Uri? = null,
    public val text: String? = null,
    public val timedText: List<TimedText> = emptyList(),
) {
    /**
     * Unlike TimedText, id takes part here; only namespace is ignored. timedText is compared
     * element by element, in order, using TimedText equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Transcript) return false
        return id == other.id &&
            content == other.content &&
            text == other.text &&
            timedText == other.timedText
    }

    /**
     * Must list the same fields equals compares, or equal transcripts could hash apart.
     */
    override fun hashCode(): Int {
        return Objects.hash(id, content, text, timedText)
    }
}
