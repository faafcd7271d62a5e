/*
 * Draws a filled circle as large as fits, centred in the view. onSizeChanged recomputes the
 * geometry from the current size, and setting color updates the paint and redraws.
 */
package com.miui.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleView : View {
     var radius = 0f
     var centerX = 0f
     var centerY = 0f
     var paint : Paint = Paint()
     var color = 0xff000000.toInt()
         set(value) {
             field = value
             paint.color = value
             invalidate()
         }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius is half the shorter side: a 40 by 30 view gives radius 15 at centre (20, 15).
        radius = Math.min(w, h)/2f
        centerX = w/2f
        centerY = h/2f
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawCircle(centerX, centerY, radius, paint)

        super.onDraw(canvas)
    }
}
