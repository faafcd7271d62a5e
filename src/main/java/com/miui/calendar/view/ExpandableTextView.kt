/*
 * Shows text trimmed at both ends, collapsed to a configured number of lines, with a button that
 * toggles between the collapsed and the full text. setText trims the text, finds the child views
 * on first use and marks the layout for recheck. The next measure pass measures the full text,
 * then shows the button and caps the lines only when the text is longer than the limit. Clicking
 * the text or the button toggles the state, but only while the button is visible.
 */
package com.miui.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.miui.calendar.util.UiUtils
import com.xiaomi.calendar.R

class ExpandableTextView : LinearLayout, View.OnClickListener {

    private var textView: TextView? = null
    private var moreButton: TextView? = null
    private var collapsed = true
    /**
     * Set by setText so that the next measure pass rechecks whether the button is needed; it stays
     * false until then.
     */
    private var relayout = false
    private var maxCollapsedLines: Int = resources.getInteger(R.integer.event_info_desc_line_num)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onClick(v: View) {
        // When the button is hidden the text already fits, so clicks are ignored.
        if (moreButton == null || moreButton?.visibility != View.VISIBLE) return
        collapsed = !collapsed
        moreButton?.setText(
            if (collapsed) R.string.global_joke_expand_text else R.string.global_joke_collapse_text
        )
        textView?.maxLines = if (collapsed) maxCollapsedLines else Integer.MAX_VALUE
        if (collapsed) textView!!.text = textView!!.text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only reached after setText, which has already looked up both child views.
        if (relayout && visibility != View.GONE) {
            relayout = false
            moreButton!!.visibility = View.GONE
            textView!!.maxLines = Integer.MAX_VALUE
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Text within the limit keeps unlimited lines and the hidden button.
            if ((textView?.lineCount ?: 0) <= maxCollapsedLines) {
                return
            }
            if (collapsed) {
                textView?.maxLines = maxCollapsedLines
            }
            moreButton?.visibility = View.VISIBLE
            // A second measure is needed because the capped lines and the now visible button
            // change the size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun findViews() {
        textView = findViewById(R.id.expandable_text)
        textView?.setOnClickListener(this)
        moreButton = findViewById(R.id.expand_collapse)
        moreButton?.setOnClickListener(this)
    }

    fun setText(text: String) {
        setText(text, -1)
    }

    /**
     * A maxEms above 0 is passed on to UiUtils, and any other value sets the text directly.
     */
    fun setText(text: String, maxEms: Int) {
        relayout = true
        if (textView == null) {
            findViews()
        }
        var start = 0
        // Trims characters up to and including space from both ends: "  ab " gives start 2 and end
        // 3, so "ab". Empty or all-blank text gives "" and hides the view.
        var end = text.length - 1
        var foundStart = false
        for (i in 0..end) {
            val c = text[if (foundStart) end else start]
            val isWhitespace = c.toInt() <= ' '.toInt()
            if (!foundStart) {
                if (!isWhitespace) {
                    foundStart = true
                } else {
                    start++
                }
            } else {
                if (!isWhitespace) {
                    break
                } else {
                    end--
                }
            }
        }
        val strippedText = text.substring(start, end + 1)
        if (maxEms > 0) {
            UiUtils.setTextWithMaxEms(textView, strippedText, maxEms)
        } else {
            textView?.text = strippedText
        }
        visibility = if (strippedText.isEmpty()) GONE else VISIBLE
    }

    fun getText(): CharSequence {
        return textView?.text ?: ""
    }
}
