/*
 * Draws a hint to the right of the selected value after NumberPicker has drawn itself, shifting it
 * by half the estimated width of the widest value. setHintText and setNumberDigits both
 * invalidate, so the next frame shows the change.
 */
package com.miui.calendar.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/**
 * The app's number wheel: a NumberPicker that also draws a hint (e.g. "days") beside the selected
 * value. setNumberDigits tells how many digits the widest value has, so the hint sits after it.
 */
public class NumberPickerView extends NumberPicker {
    private String mHintText;
    private int mNumberDigits = 1;
    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        mHintPaint.setColor(0xFF8A8A8A);
        // Makes onDraw run for this ViewGroup, which painting the hint requires.
        setWillNotDraw(false);
        // Keeps focus off the inner text field.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setHintText(String hintText) {
        mHintText = hintText;
        invalidate();
    }

    public String getHintText() {
        return mHintText;
    }

    public void setNumberDigits(int digits) {
        // Values below 1 become 1.
        mNumberDigits = Math.max(1, digits);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHintText == null) {
            return;
        }
        float digitWidth = mHintPaint.measureText("0") * 1.6f;
        // Example: with a 7 px '0', digitWidth is 11.2; for 2 digits x = centre + 11.2 + 5.6 =
        // centre + 16.8, half the value's width plus half a digit of gap.
        float x = getWidth() / 2f + digitWidth * mNumberDigits / 2f + digitWidth / 2f;
        // The baseline sits half the text size below the centre, which roughly centres the hint
        // vertically.
        float y = getHeight() / 2f + mHintPaint.getTextSize() / 2f;
        canvas.drawText(mHintText, x, y, mHintPaint);
    }
}
