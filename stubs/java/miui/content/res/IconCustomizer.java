// Stand-in for the vendor framework's IconCustomizer: draws an icon into the theme's icon shape (a rounded square).
package miui.content.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconCustomizer {
    public static BitmapDrawable generateIconStyleDrawable(Drawable base, boolean cropOutside) {
        int size = Math.round(48 * Resources.getSystem().getDisplayMetrics().density);
        Bitmap raw = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(raw);
        base.setBounds(0, 0, size, size);
        base.draw(c);
        if (!cropOutside) {
            return new BitmapDrawable(Resources.getSystem(), raw);
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(raw, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size * 0.22f;
        new Canvas(out).drawRoundRect(0, 0, size, size, r, r, p);
        return new BitmapDrawable(Resources.getSystem(), out);
    }
}
