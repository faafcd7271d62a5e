/*
 * Keeps the scope picked in a single-choice dialog in mChoice and hands both button presses to one
 * listener, which reads the pick through currentChoice(). show() seeds the pick, and tapping a row
 * only updates mChoice. The listener decides what each button means.
 */
package com.android.calendar.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.calendar.R;

/**
 * Asks, for a repeating event, which occurrences an invitation answer covers: 0 this occurrence only, 1 all of
 * them (-1 none chosen). The choice listener gets the dialog button: positive (-1) applies, negative (-2) cancels.
 */
public class ResponseDialogHelper {
    public interface OnChoiceListener {
        void onChoice(DialogInterface dialog, int which);
    }

    private final Activity mActivity;
    /**
     * Stays -1 until selectChoice() or show() sets it.
     */
    private int mChoice = -1;
    private OnChoiceListener mListener;

    public ResponseDialogHelper(Activity activity) {
        mActivity = activity;
    }

    public void selectChoice(int choice) {
        mChoice = choice;
    }

    public int currentChoice() {
        return mChoice;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        mListener = listener;
    }

    public void show(int choice) {
        mChoice = choice;
        // One listener serves both buttons, and nothing is reported when no listener was set.
        DialogInterface.OnClickListener buttons = (dialog, which) -> {
            if (mListener != null) {
                mListener.onChoice(dialog, which);
            }
        };
        // Passing -1 as the checked item opens the list with no row ticked.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.response_scope_title)
                .setSingleChoiceItems(new CharSequence[]{mActivity.getString(R.string.response_scope_this),
                        mActivity.getString(R.string.response_scope_all)}, choice, (dialog, which) -> mChoice = which)
                .setPositiveButton(android.R.string.ok, buttons)
                .setNegativeButton(android.R.string.cancel, buttons)
                .show();
    }
}
