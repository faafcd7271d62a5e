/*
 * A FrameLayout that reports each translationY change to one registered listener, and stores an
 * integer offset that it only keeps for callers through getOffset and setOffset.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MonthContainerFrameLayout extends FrameLayout {
    private static final String TAG = "Cal:D:MonthViewContainerFrameLayout";

    public interface OnTranslationYChangedListener {
        void onTranslationYChanged(float translationY);
    }

    /**
     * Defaults to 0 and is not read anywhere inside this class.
     */
    private int mOffset = 0;

    private OnTranslationYChangedListener mOnTranslationYChangedListener;

    public MonthContainerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MonthContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * The listener is called after the super call, so it sees the translation already applied;
     * with no listener only the view moves.
     */
    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if (mOnTranslationYChangedListener != null) {
            mOnTranslationYChangedListener.onTranslationYChanged(translationY);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnTranslationYChangedListener(OnTranslationYChangedListener listener) {
        mOnTranslationYChangedListener = listener;
    }

}
