/*
 * Draws a rounded rectangle filled with one colour, then an optional gradient border, then the
 * layer drawables, all inside the bounds. The paints and the rectangle are built once and reused
 * on each draw. The border's gradient is rebuilt on each draw because it depends on the current
 * bounds.
 */
package com.android.calendar.homepage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The background of an event the AI assistant marked: a rounded rectangle in the given colour under the given
 * layers, with a border of the given width whose colour runs from the colour to its lighter tint along the angle.
 */
public class MultiColorDrawable extends LayerDrawable {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mColor;
    private final double mAngle;
    private final float mStrokeWidth;
    private final float mRadius;

    public MultiColorDrawable(Drawable[] layers, int color, double angle, float strokeWidth, float radius) {
        super(layers);
        mColor = color;
        mAngle = angle;
        mStrokeWidth = strokeWidth;
        mRadius = radius;
        mFill.setColor(color);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setStrokeWidth(strokeWidth);
    }

    /**
     * Integer stroke widths are widened to float and passed to the main constructor.
     */
    public MultiColorDrawable(Drawable[] layers, int color, double angle, int strokeWidth, float radius) {
        this(layers, color, angle, (float) strokeWidth, radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // The rectangle is inset by half the stroke width on each side because a stroke is centred
        // on its path. With width 4 and bounds 0..100, the path runs 2..98, so the border's outer
        // edge lands on the bounds.
        float half = mStrokeWidth / 2f;
        mRect.set(getBounds().left + half, getBounds().top + half, getBounds().right - half,
                getBounds().bottom - half);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mFill);
        if (mStrokeWidth > 0) {
            double rad = Math.toRadians(mAngle);
            // dx and dy are half the rectangle's size scaled by the angle's cosine and sine. At
            // angle 0 the gradient runs from the left edge to the right edge through the centre;
            // at 90 it runs top to bottom.
            float dx = (float) Math.cos(rad) * mRect.width() / 2f;
            float dy = (float) Math.sin(rad) * mRect.height() / 2f;
            // Each channel moves halfway to 255 and alpha is kept: red 100 becomes 177, from 355 /
            // 2 in integer division.
            int tint = Color.argb(Color.alpha(mColor), (Color.red(mColor) + 255) / 2, (Color.green(mColor) + 255) / 2,
                    (Color.blue(mColor) + 255) / 2);
            mStroke.setShader(new LinearGradient(mRect.centerX() - dx, mRect.centerY() - dy, mRect.centerX() + dx,
                    mRect.centerY() + dy, mColor, tint, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(mRect, mRadius, mRadius, mStroke);
        }
        // Drawing the layers last puts them over the fill and the border.
        super.draw(canvas);
    }
}
