/*
 * Draws movie titles in bold itself, at most trimLines lines (two by default), cutting the last
 * line with an ellipsis when the text runs past the width. When isUpcoming is set, ' - ' and the
 * upcoming label are drawn in blue after the layout's final line. The suffix sits on the same line
 * when it fits, on the next line when the title is one line that would overflow, and otherwise
 * after a shortened line and '...'. The two prefix-length helpers shrink the last line until its
 * appended suffix fits, and setIsUpcoming sets the line cap.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.xiaomi.calendar.R;

public class JustifyMovieTextView extends JustifyTextView {

    /**
     * Hides the inherited DEFAULT_TRIM_LINES that JustifyJokeTextView assigns; the constructor and
     * setIsUpcoming read this static one.
     */
    protected static int DEFAULT_TRIM_LINES = 2;
    protected static final String EXTRA = " - ";
    protected static final String ELLIPSIZE = "...";
    protected boolean isUpcoming = false;
    protected CharSequence upcomingText;

    public JustifyMovieTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upcomingText = getResources().getString(R.string.movie_state_upcoming);
        trimLines = DEFAULT_TRIM_LINES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();

        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        mViewWidth = getMeasuredWidth();

        String text = getText().toString();
        mLineY = (int) getTextSize();
        layout = getLayout();
        if (layout == null) {
            return;
        }

        // A layout with fewer lines than trimLines draws all of its lines.
        int currentLines = Math.min(trimLines, layout.getLineCount());
        if (isUpcoming) {
            for (int i = 0; i < currentLines; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                String line = text.substring(lineStart, lineEnd);

                // Only the layout's final line reaches the suffix branch, and it is drawn only
                // when the layout has no more lines than currentLines.
                if (i < layout.getLineCount() - 1) {
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    canvas.drawText(line, 0, mLineY, textPaint);
                } else {
                    // Tests whether the rest of the text with ' - ' and the label appended
                    // overflows the view width.
                    if (isOverFlowed(text.substring(lineStart) + EXTRA + upcomingText)) {
                        // A one-line title stays whole and the suffix drops to the line below, so
                        // two lines are drawn.
                        if (currentLines == 1) {
                            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                            canvas.drawText(line, 0, mLineY, textPaint);
                            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textPaint.setColor(getResources().getColor(R.color.blue));
                            canvas.drawText(EXTRA + upcomingText, 0, mLineY + getLineHeight(), textPaint);
                        } else {
                            // With more lines, the last line is cut so the prefix, '...' and the
                            // suffix share it.
                            int length = getPreLengthForUpcoming(line);
                            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                            canvas.drawText(line.substring(0, length) + ELLIPSIZE, 0, mLineY, textPaint);
                            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textPaint.setColor(getResources().getColor(R.color.blue));
                            canvas.drawText(EXTRA + upcomingText, textPaint.measureText(line.substring(0, length) + ELLIPSIZE), mLineY, textPaint);
                        }
                    } else {
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        canvas.drawText(line, 0, mLineY, textPaint);
                        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textPaint.setColor(getResources().getColor(R.color.blue));
                        canvas.drawText(EXTRA + upcomingText, textPaint.measureText(line), mLineY, textPaint);
                    }
                    // Extra advance after the suffix case, so the baseline clears a suffix drawn
                    // on the line below.
                    mLineY += getLineHeight();
                }
                mLineY += getLineHeight();
            }
        } else {
            for (int i = 0; i < currentLines; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                String line = text.substring(lineStart, lineEnd);

                if (i < layout.getLineCount() - 1) {
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    canvas.drawText(line, 0, mLineY, textPaint);
                } else {
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    // Not upcoming: when the rest of the text overflows, the line is cut and '...'
                    // is drawn right after the measured prefix.
                    if (isOverFlowed(text.substring(lineStart))) {
                        int length = getPreLength(line);
                        canvas.drawText(line.substring(0, length), 0, mLineY, textPaint);
                        canvas.drawText(ELLIPSIZE, textPaint.measureText(line.substring(0, length)), mLineY, textPaint);
                    } else {
                        canvas.drawText(line, 0, mLineY, textPaint);
                    }

                    mLineY += getLineHeight();
                }
                mLineY += getLineHeight();
            }
        }
    }

    private int getPreLengthForUpcoming(String line) {
        // For a 30-character line and a 4-character label, starts at 30 - 3 - 3 - 4 = 20 and
        // decrements while the prefix plus '...', ' - ' and label overflow; a line shorter than
        // that suffix keeps its full length.
        int preLength = line.length() - ELLIPSIZE.length() - EXTRA.length() - upcomingText.length();
        if (preLength < 0) {
            return line.length();
        }
        while (preLength > 0 && isOverFlowed(line.substring(0, preLength) + ELLIPSIZE + EXTRA + upcomingText)) {
            preLength--;
        }
        return preLength;
    }

    private int getPreLength(String line) {
        // Same search with only '...' appended: a 10-character line starts at 7 and stops at 0 at
        // the latest.
        int preLength = line.length() - ELLIPSIZE.length();
        if (preLength < 0) {
            return line.length();
        }
        while (preLength > 0 && isOverFlowed(line.substring(0, preLength) + ELLIPSIZE)) {
            preLength--;
        }
        return preLength;
    }

    /**
     * 处理是否是未上映场景
     */
    public void setIsUpcoming(boolean isUpcoming){
        // Either value caps the view at DEFAULT_TRIM_LINES, and onDraw reads the flag on its next
        // pass.
        this.isUpcoming = isUpcoming;
        setMaxLines(DEFAULT_TRIM_LINES);
    }
}
