/*
 * Shows a cancelable loading dialog on a transparent window: its loading layout turns visible when
 * the dialog is created and gone when it is dismissed, since the dialog listens to its own
 * dismissal.
 */
package com.miui.calendar.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.xiaomi.calendar.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
    private LinearLayout mLoadingLayout;

    public LoadingDialog(Context context) {
        super(context);
        // Colour value 0 is fully transparent, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_revoke_loading);
        this.mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // 0 is View.VISIBLE.
        this.mLoadingLayout.setVisibility(0);
        setOnDismissListener(this);
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // 8 is View.GONE.
        this.mLoadingLayout.setVisibility(8);
    }

    @Override // android.app.Dialog
    public void show() {
        setCancelable(true);
        super.show();
    }

    public void hideDialog() {
        // Dismisses only while showing, so a call before show or a repeated call does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override // android.app.Dialog
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch that reaches the dialog without passing it to the base handler.
        return true;
    }
}
