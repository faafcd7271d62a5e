package com.miui.calendar.card.schema;

import android.content.Context;
import android.content.DialogInterface;

import miuix.appcompat.app.AlertDialog;

/**
 * A plain confirm dialog described by its texts and what the positive button does; show() builds and shows it.
 */
public class SimpleDialogSchema {
    public String title;
    public String positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonClickListener;
    public String negativeButtonText;

    public AlertDialog show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(positiveButtonText, positiveButtonClickListener);
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, null);
        }
        return builder.show();
    }
}
