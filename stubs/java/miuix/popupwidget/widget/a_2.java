// Stand-in for the vendor UI library's (miuix) arrow popup window under its short name a_2.
package miuix.popupwidget.widget;

import android.content.Context;

public class a_2 extends ArrowPopupWindow {
    public a_2(Context context) {
        super(context);
    }
}
