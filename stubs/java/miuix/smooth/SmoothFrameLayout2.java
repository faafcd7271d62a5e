// Stand-in for the vendor UI library's (miuix) SmoothFrameLayout2: a FrameLayout clipped to rounded corners, with an optional outline stroke.
package miuix.smooth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Clips children to a rounded rectangle through the view outline, then strokes the edge inset by
 * half the stroke width; Paint's stroke width starts at 0, so no stroke shows until setStrokeWidth
 * gives a positive one.
 */
public class SmoothFrameLayout2 extends FrameLayout {
    private float mCornerRadius;
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmoothFrameLayout2(Context context) {
        this(context, null);
    }

    public SmoothFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStroke.setStyle(Paint.Style.STROKE);
        mStroke.setColor(0x1F000000);
        setWillNotDraw(false);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidateOutline();
        invalidate();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setStrokeWidth(int width) {
        mStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStroke.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float w = mStroke.getStrokeWidth();
        if (w > 0) {
            float half = w / 2f;
            canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half,
                    mCornerRadius, mCornerRadius, mStroke);
        }
    }
}
