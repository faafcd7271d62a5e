// Stand-in for the vendor UI library's (miuix) SymbolDrawable: draws one symbol-font glyph (iconText) centred in its bounds.
package miuix.theme.symbol;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws iconText centred in its bounds at 0.8 of the shorter side, moving the baseline by half of
 * ascent plus descent; empty text or empty bounds draw nothing.
 */
public class SymbolDrawable extends Drawable {
    private String iconText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SymbolDrawable() {
        mPaint.setColor(0xFF000000);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconText(String text) {
        iconText = text == null ? "" : text;
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (iconText == null || iconText.isEmpty() || b.isEmpty()) {
            return;
        }
        mPaint.setTextSize(Math.min(b.width(), b.height()) * 0.8f);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float y = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(iconText, b.exactCenterX(), y, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
