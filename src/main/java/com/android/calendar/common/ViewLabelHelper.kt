package com.android.calendar.common

import android.view.View

/** Decides whether a labelled view takes a click: only while it is enabled and on screen. */
object ViewLabelHelper {
    fun isClickAllowed(view: View, label: String): Boolean = view.isEnabled && view.isShown
}
