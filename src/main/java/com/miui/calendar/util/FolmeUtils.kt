/*
 * Attaches Folme touch feedback to views, and every method returns at once for a null view. Two
 * methods let Folme handle the touch itself, while the others install their own listener. Those
 * listeners feed each event to Folme, consume it by returning true, and call performClick
 * themselves on ACTION_UP, so the view's click listener only runs through that call. The rectangle
 * and button variants set a pressed-state background drawable and then delegate to
 * setFolmeNoScaleWithCancel. That method skips the click when the finger has moved outside the
 * view.
 */
package com.miui.calendar.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.xiaomi.calendar.R
import miuix.animation.Folme
import miuix.animation.ITouchStyle.TouchType

object FolmeUtils {
    @JvmStatic
    fun setFolmeCommon(view: View?) {
        if (view == null) {
            return
        }
        Folme.useAt(view).touch().handleTouchOf(view)
    }

    @JvmStatic
    fun setFolmeWithoutScale(view: View?) {
        if (view == null) {
            return
        }
        view.setOnTouchListener { v, event ->
            Folme.useAt(v).touch().setScale(1f, TouchType.DOWN)
                    .setScale(1f, TouchType.UP)
                    .onMotionEvent(event)
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            true
        }
    }

    @JvmStatic
    fun setFolmeWithScale(view: View?, from: Float, to: Float) {
        if (view == null) {
            return
        }
        view.setOnTouchListener { v, event ->
            Folme.useAt(v).touch().setScale(from, TouchType.DOWN)
                    .setScale(to, TouchType.UP)
                    .onMotionEvent(event)
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            true
        }
    }

    @JvmStatic
    fun setFolmeRectangle(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.card_click_rectangle_shape)
    }

    @JvmStatic
    fun setFolmeBottomCornerRectangle(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.card_click_bottom_corner_rectangle_shape)
    }

    @JvmStatic
    fun setFolmeTopCornerRectangle(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.card_click_top_corner_rectangle_shape)
    }

    @JvmStatic
    fun setFolmeRoundCornerRectangle(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.card_click_corner_rectangle_shape)
    }

    @JvmStatic
    fun setFolmeLeftCornerButton(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.horoscope_more_details_state_normal)
    }

    @JvmStatic
    fun setFolmeRightCornerButton(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.horoscope_share_state_normal)
    }

    @JvmStatic
    fun setFolmeBottomCornerRectangleWithoutBorder(view: View?) {
        setFolmeNoScaleWithCancel(view, R.drawable.card_click_bottom_corner_borderless_rectangle_shape)
    }

    @JvmStatic
    fun setFolmeNoScaleWithCancel(view: View?, drawableId: Int) {
        if (view == null) {
            return
        }
        view.setBackgroundResource(drawableId)
        // Each call gets its own flag, captured by the listener and shared across one gesture's
        // events.
        var isPointInView = true
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val folme = Folme.useAt(v)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // default value is true here.
                        isPointInView = true
                        folme.touch().setScale(1f, TouchType.DOWN).onMotionEvent(event)
                    }
                    // Updated on every move, so sliding out and back in before lifting still
                    // clicks.
                    MotionEvent.ACTION_MOVE -> isPointInView = pointInView(
                            view,
                            event.x,
                            event.y
                    )
                    MotionEvent.ACTION_UP -> {
                        folme.touch().setScale(1f, TouchType.UP).onMotionEvent(event)
                        // A release outside the view plays the release feedback but skips the
                        // click.
                        if (isPointInView) {
                            v.performClick()
                        }
                    }
                    // On cancel, Folme only gets the event and no click is made.
                    MotionEvent.ACTION_CANCEL -> folme.touch().onMotionEvent(event)
                    else -> {
                    }
                }
                return true
            }
        })
    }

    @JvmStatic
    fun pointInView(view: View, localX: Float, localY: Float): Boolean {
        val config = ViewConfiguration.get(view.context)
        val slop = config.scaledTouchSlop
        return localX >= -slop && localY >= -slop && localX < view.width + slop &&
                localY < view.height + slop
    }

    @JvmStatic
    fun setFolmeCommonTintOpaque(view: View?) {
        if (view == null) {
            return
        }
        Folme.useAt(view).touch().setTintMode(1).handleTouchOf(view)
    }
}
