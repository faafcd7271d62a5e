package com.miui.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xiaomi.calendar.R;

/**
 * A TextView that draws its lines justified (every line but the last spread to the full width). With the
 * "more" button on, it shows at most trimLines lines, the last one ending in "... " and the expand label.
 */
public class JustifyTextView extends TextView {
    protected static int DEFAULT_TRIM_LINES = 3;
    private static final String ELLIPSIS = "... ";

    protected int trimLines = DEFAULT_TRIM_LINES;
    protected int mViewWidth;
    protected int mLineY;
    protected Layout layout;
    protected boolean hasMoreBtn;
    protected CharSequence trimCollapsedText;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trimCollapsedText = context.getResources().getString(R.string.justify_text_more);
    }

    public void setHasMoreBtn(boolean hasMoreBtn) {
        this.hasMoreBtn = hasMoreBtn;
        setMaxLines(hasMoreBtn ? trimLines : Integer.MAX_VALUE);
    }

    /** True when the text does not fit in one line of this view. */
    protected boolean isOverFlowed(String text) {
        return getPaint().measureText(text) > mViewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();
        layout = getLayout();
        if (layout == null) {
            return;
        }
        String text = getText().toString();
        mLineY = (int) getTextSize();
        int total = layout.getLineCount();
        boolean trimmed = hasMoreBtn && total > trimLines;
        int count = trimmed ? trimLines : total;
        for (int i = 0; i < count; i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            if (trimmed && i == count - 1) {
                String tail = ELLIPSIS + trimCollapsedText;
                int length = line.length();
                while (length > 0 && isOverFlowed(line.substring(0, length) + tail)) {
                    length--;
                }
                canvas.drawText(line.substring(0, length) + tail, 0, mLineY, paint);
            } else if (i < total - 1 && needScale(line)) {
                drawScaledText(canvas, line, paint.measureText(line));
            } else {
                canvas.drawText(line, 0, mLineY, paint);
            }
            mLineY += getLineHeight();
        }
    }

    /** A line is spread to the full width unless it ends its paragraph or has a single character. */
    protected boolean needScale(String line) {
        return line.length() > 1 && !line.endsWith("\n");
    }

    /** Draws the line with the width it lacks (view width minus lineWidth) shared out between its characters. */
    protected void drawScaledText(Canvas canvas, String line, float lineWidth) {
        TextPaint paint = getPaint();
        float gap = (mViewWidth - lineWidth) / (line.length() - 1);
        float x = 0;
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, mLineY, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
