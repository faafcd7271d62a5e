/*
 * Fills the card's description text and sets its click action. The ellipsized text is computed on
 * the IO dispatcher and awaited. That result decides whether the expand control shows and whether
 * the text is linkified.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.view.View
import android.webkit.URLUtil
import com.android.calendar.common.event.schema.AgendaEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 加载日程描述信息
 * 使用协程在后台线程处理文本省略
 */
suspend fun loadEventDescription(view: AgendaEventInfoCardView, event: AgendaEvent) {
    // A new scope runs the ellipsizing off the caller's thread. The await below still suspends
    // until it returns.
    val stringDeffer = CoroutineScope(Dispatchers.IO).async {
        view.ellipsizeString(
            view.descriptionTextView,
            event.description,
            view.descriptionTextView.width
        )
    }
    val limitedDesc = stringDeffer.await()
    // 更新 UI
    limitedDesc?.let {
        // A result as long as the full description means nothing was cut, so the expand control is
        // hidden. A shorter result shows it.
        if (it.length >= event.description.length) {
            view.expandCollapseTextView.visibility = View.GONE
        } else {
            view.expandCollapseTextView.visibility = View.VISIBLE
        }
        if (URLUtil.isHttpUrl(it)) {
            // 对链接进行特殊处理
            view.linkifyText(view.descriptionTextView, it)
        } else {
            // 非链接文本直接赋值
            view.descriptionTextView.text = it
        }
    }
    view.descriptionTextView.setOnClickListener {
        // The expand control's visibility tells which text is on screen: the cut text when
        // visible, the full description otherwise.
        if (view.expandCollapseTextView.visibility == View.VISIBLE) {
            // 截断后的文字
            limitedDesc?.let { it1 -> view.openLocation(it1) }
        } else {
            // 全部文字
            view.openLocation(event.description)
        }
    }
}
