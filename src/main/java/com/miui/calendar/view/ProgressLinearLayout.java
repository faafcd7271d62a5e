/*
 * A LinearLayout that paints a two-colour bar behind its children. The constructor reads colours,
 * corner radius, gravity, a flag and two drawables from styled attributes, falling back to
 * resources. setProgress stores a percentage and invalidates, and onDraw fills the rounded bounds
 * with progressColor, then repaints the part from the left edge up to that percentage of the width
 * in backgroundColor. Nothing is painted while progress is 0 or below, which includes the initial
 * -1.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.calendar.ColorRes;
import com.android.calendar.CalendarIntegerResIdBlock;
import com.android.calendar.CalendarResIdBlockOne;
import com.android.calendar.CalendarResIdBlockTwo;
import com.android.calendar.FestivalQueryCallback;

public abstract class ProgressLinearLayout extends LinearLayout {
    private int progressColor;
    private int backgroundColor;
    public int borderColor;
    public int strokeColor;
    /**
     * 圆角值
     */
    private float cornerRadius;
    public Drawable drawableStart;
    public Drawable drawableEnd;

    public boolean roundedEnds;
    public String label;
    private int progress;
    private Paint paint;
    private Path clipPath;
    private Path progressPath;
    private RectF bounds;

    public ProgressLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // -1 keeps onDraw from painting the bar until setProgress is called with a positive value.
        this.progress = -1;
        int gravity;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, FestivalQueryCallback.attrsStyleable);

        try {
            this.progressColor = typedArray.getColor(FestivalQueryCallback.attrProgressColor, context.getResources().getColor(ColorRes.colorProgress));
            this.backgroundColor = typedArray.getColor(FestivalQueryCallback.attrBackgroundColor, context.getResources().getColor(ColorRes.colorBackground));
            this.cornerRadius = typedArray.getDimension(FestivalQueryCallback.attrCornerRadius, context.getResources().getDimension(CalendarResIdBlockOne.calendarResLowerN));
            gravity = typedArray.getInteger(FestivalQueryCallback.attrGravity, context.getResources().getInteger(CalendarIntegerResIdBlock.defaultGravity));
            this.roundedEnds = typedArray.getBoolean(FestivalQueryCallback.attrRoundedEnds, false);
            this.strokeColor = typedArray.getColor(FestivalQueryCallback.attrStrokeColor, context.getResources().getColor(ColorRes.colorStroke));
            this.borderColor = typedArray.getColor(FestivalQueryCallback.attrBorderColor, context.getResources().getColor(ColorRes.colorBorder));
            this.drawableStart = typedArray.getDrawable(FestivalQueryCallback.attrDrawableStart);
            this.drawableEnd = typedArray.getDrawable(FestivalQueryCallback.attrDrawableEnd);

            // Falls back to resource drawables, so both fields are set after construction even
            // without the attributes.
            if (this.drawableStart == null) {
                this.drawableStart = context.getResources().getDrawable(CalendarResIdBlockTwo.calendarResT);
            }
            if (this.drawableEnd == null) {
                this.drawableEnd = context.getResources().getDrawable(CalendarResIdBlockTwo.calendarResLowerN);
            }
        } finally {
            // Recycled in finally, so the array is returned even when a lookup throws.
            typedArray.recycle();
        }

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);

        this.clipPath = new Path();
        this.bounds = new RectF();
        this.progressPath = new Path();
        // A ViewGroup skips onDraw unless told otherwise, and the bar is drawn there.
        setWillNotDraw(false);

        // The gravity attribute selects one of three gravities: values 1 and 3 each have their
        // own, and any other value uses the third.
        if (gravity == 1) {
            setGravity(8388627);
        } else if (gravity == 3) {
            setGravity(8388629);
        } else {
            setGravity(17);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sets paint flag bits 3 on everything drawn through this canvas and clears none.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (this.progress > 0) {
            this.bounds.left = 0.0f;
            this.bounds.top = 0.0f;
            this.bounds.right = (float) getMeasuredWidth();
            this.bounds.bottom = (float) getMeasuredHeight();
            // Fraction of the width, so progress 40 gives 0.4.
            float measuredWidth = ((float) this.progress) / 100.0f;
            this.paint.setColor(this.progressColor);
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.paint);
            RectF rectF = new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            // Region from the progress boundary to the right edge: width 200 at progress 40 spans
            // x 80 to 200.
            RectF rectF2 = new RectF(this.bounds.left + (measuredWidth * ((float) getMeasuredWidth())), this.bounds.top, this.bounds.right, this.bounds.bottom);
            this.clipPath.reset();
            this.progressPath.reset();
            this.progressPath.addRect(rectF2, Path.Direction.CCW);
            Path path = this.clipPath;
            float f = this.cornerRadius;
            path.addRoundRect(rectF, new float[]{f, f, f, f, f, f, f, f}, Path.Direction.CCW);
            // The rounded rectangle minus that region keeps the left part, x 0 to 80 in the
            // example, with its left corners still rounded.
            this.clipPath.op(this.progressPath, Path.Op.DIFFERENCE);
            this.paint.setColor(this.backgroundColor);
            // Drawn over the progressColor fill, so backgroundColor covers the left part and
            // progressColor remains only on the right.
            canvas.drawPath(this.clipPath, this.paint);
        }
        // Superclass drawing follows the bar, so it lands on top of it.
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        // The value is not clamped; invalidate schedules the redraw that uses it.
        this.progress = progress;
        invalidate();
    }
}
