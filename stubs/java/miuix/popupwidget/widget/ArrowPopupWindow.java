// Stand-in for the vendor UI library's (miuix) ArrowPopupWindow: a PopupWindow shown by an anchor; short names are the library's.
package miuix.popupwidget.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

public class ArrowPopupWindow extends PopupWindow {
    /** Arrow on the popup's left side (the popup opens to the anchor's right). */
    public static final int ARROW_LEFT_MODE = 32;
    /** Arrow on the popup's right side (the popup opens to the anchor's left). */
    public static final int ARROW_RIGHT_MODE = 64;

    private int mArrowMode;
    private boolean mAutoDismiss = true;

    public ArrowPopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    /** dismiss(boolean animate): closes the popup (the platform one has no closing animation to choose). */
    public void a(boolean animate) {
        dismiss();
    }

    /** setAutoDismiss(boolean): whether a touch outside closes the popup. */
    public void j(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        setOutsideTouchable(autoDismiss);
    }

    /** setArrowMode(int): the side the arrow is on, ARROW_LEFT_MODE or ARROW_RIGHT_MODE. */
    public void k(int mode) {
        mArrowMode = mode;
    }

    public int getArrowMode() {
        return mArrowMode;
    }

    public boolean isAutoDismiss() {
        return mAutoDismiss;
    }
}
