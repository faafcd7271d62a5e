// Stand-in for the vendor UI library's arrow popup window under its short package/name eb.a_2.
package eb;

import android.content.Context;

import miuix.popupwidget.widget.ArrowPopupWindow;

public class a_2 extends ArrowPopupWindow {
    public a_2(Context context) {
        super(context);
    }
}
