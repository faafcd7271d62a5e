/*
 * Draws its text line by line instead of leaving it to TextView, with a cap of six lines and a
 * tappable-looking label after the text in a separate color. onDraw takes line breaks from the
 * view's Layout and trimLines and hasMoreBtn from the parent class. Every line but the last drawn
 * one may be justified through the parent's needScale and drawScaledText. The last drawn line
 * takes one of four cases: text fits in full, text cut with '... ' and the collapsed-state label,
 * collapse label on its own extra line, or collapse label on the same line. getPreLength finds how
 * much of that line still fits before the appended label.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.xiaomi.calendar.R;

public class JustifyJokeTextView extends JustifyTextView {
    private static final String SPACE = " ";

    public JustifyJokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DEFAULT_TRIM_LINES = 6;
        trimCollapsedText = context.getResources().getString(R.string.global_joke_expand_text);
        trimExpandedText = context.getResources().getString(R.string.global_joke_collapse_text);
        // This space-prefixed label is what gets drawn after the text; hideShowLessText can swap
        // it for an empty string.
        trimExpandedTextWithSpace = SPACE + trimExpandedText;
        trimLines = DEFAULT_TRIM_LINES;
    }

    private CharSequence trimExpandedTextWithSpace;
    private CharSequence trimExpandedText;

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        mViewWidth = getMeasuredWidth();

        String text = getText().toString();

        // The first baseline sits one text size below the top, and each drawn line advances mLineY
        // by getLineHeight.
        mLineY = (int) getTextSize();
        layout = getLayout();

        if (layout == null) {
            return;
        }

        int lineCount = 0;
        if (hasMoreBtn) {
            // With hasMoreBtn set, at most trimLines lines are drawn; a layout of 9 lines and
            // trimLines 6 draws 6.
            lineCount = Math.min(trimLines, layout.getLineCount());
        } else {
            lineCount = layout.getLineCount();
        }

        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);


            if (i < lineCount - 1) {
                if (needScale(line)) {
                    drawScaledText(canvas, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, mLineY, textPaint);
                }
            } else {
                int lineCnt = layout.getLineCount();
                // Whole text within trimLines: drawn plainly with no label and the padding
                // cleared.
                if (lineCnt <= trimLines) {
                    setPadding(0, 0, 0, 0);
                    canvas.drawText(line, 0, mLineY, textPaint);
                } else if(hasMoreBtn && (isOverFlowed(text.substring(lineStart))
                        || hasMoreLines(i, layout.getLineCount()))) {
                    // Text has more than trimLines lines and hasMoreBtn is set: the line is cut,
                    // then '... ' and the label are drawn in the label color right after the
                    // measured prefix.
                    int length = getPreLength(line);
                    setPadding(0, 0, 0, 0);
                    canvas.drawText(line.substring(0, length) + "... ", 0, mLineY, textPaint);
                    textPaint.setColor(getResources().getColor(R.color.global_joke_expand_collapse_text_color));
                    canvas.drawText(trimCollapsedText.toString(), textPaint.measureText(line.substring(0, length) + "... "), mLineY, textPaint);
                } else if (isOverFlowed(line + trimExpandedTextWithSpace)) {
                    // Text is shown in full, but the line plus the collapse label would overflow:
                    // the label moves to the next line and bottom padding of one line height makes
                    // room for it.
                    canvas.drawText(line, 0, mLineY, textPaint);
                    setPadding(0, 0, 0, getLineHeight());
                    textPaint.setColor(getResources().getColor(R.color.global_joke_expand_collapse_text_color));
                    canvas.drawText(trimExpandedTextWithSpace.toString(), 0, mLineY + getLineHeight(), textPaint);
                } else {
                    // Collapse label fits, so it is drawn on the same line, starting at the line's
                    // measured width.
                    canvas.drawText(line, 0, mLineY, textPaint);
                    //收起按钮的颜色
                    textPaint.setColor(getResources().getColor(R.color.global_joke_expand_collapse_text_color));
                    canvas.drawText(trimExpandedTextWithSpace.toString(), textPaint.measureText(line), mLineY, textPaint);
                }
                // Extra advance after the last drawn line, on top of the one every line gets.
                mLineY += getLineHeight();
            }
            mLineY += getLineHeight();
        }
    }

    private int getPreLength(String line) {
        // Starts at the line length minus the label length and drops one character at a time while
        // prefix, '... ' and label still overflow; a 20-character line with a 4-character label
        // starts at 16, and a line shorter than the label keeps its full length.
        int preLength = line.length() - trimCollapsedText.length();
        if (preLength < 0) {
            return line.length();
        }
        while (preLength > 0 && hasMoreBtn
                && isOverFlowed(line.substring(0, preLength) + "... " + trimCollapsedText)) {
            preLength--;
        }
        return preLength;
    }

    public void hideShowLessText(boolean hideShowLess) {
        // With an empty label, the overflow check in onDraw only tests the line itself, so the
        // label never forces an extra line.
        trimExpandedTextWithSpace = hideShowLess ? "" : (SPACE + trimExpandedText);
    }

    private boolean hasMoreLines(int index, int lineCount) {
        // True for any index other than the layout's final line.
        if (index != lineCount - 1) {
            return true;
        } else {
            return false;
        }
    }
}
