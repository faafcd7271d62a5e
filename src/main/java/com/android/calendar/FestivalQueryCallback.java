/*
 * Holds the ProgressView styleable array and the index of each of its attributes. A view passes
 * the array to obtainStyledAttributes and reads each attribute at its index in the returned
 * TypedArray. The fields are static but not final, so they can be reassigned at run time.
 */
package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * The styleable of the progress views (ProgressLinearLayout, ProgressTextView) and the indices of its attributes.
 */
public abstract class FestivalQueryCallback {
    /**
     * The indices below are positions in this array, so they are only valid with a TypedArray
     * obtained from it.
     */
    public static int[] attrsStyleable = R.styleable.ProgressView;
    public static int attrProgressColor = R.styleable.ProgressView_progressViewProgressColor;
    public static int attrBackgroundColor = R.styleable.ProgressView_progressViewBackgroundColor;
    public static int attrCornerRadius = R.styleable.ProgressView_progressViewCornerRadius;
    public static int attrInset = R.styleable.ProgressView_progressViewInset;
    public static int attrGravity = R.styleable.ProgressView_progressViewGravity;
    public static int attrRoundedEnds = R.styleable.ProgressView_progressViewRoundedEnds;
    public static int attrStrokeColor = R.styleable.ProgressView_progressViewStrokeColor;
    public static int attrBorderColor = R.styleable.ProgressView_progressViewBorderColor;
    public static int attrDrawableStart = R.styleable.ProgressView_progressViewDrawableStart;
    public static int attrDrawableEnd = R.styleable.ProgressView_progressViewDrawableEnd;
}
