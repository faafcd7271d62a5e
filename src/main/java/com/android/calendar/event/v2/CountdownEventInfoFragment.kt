package com.android.calendar.event.v2

/**
 * Top-level private, so it is visible only within this file.
 */
private const val RTL_ANIMATION_OFFSET = 300
