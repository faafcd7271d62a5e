// Stand-in for the vendor UI library's (miuix) AlertDialog: the androidx AlertDialog, built by a Builder of the same shape.
package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the androidx AlertDialog, whose Builder records each title, message, view or button call
 * as a step and replays the steps in call order on a new dialog in create(). Repeated calls
 * therefore replay in turn, so the last one wins. The cancelable flag then sets both back-key and
 * touch-outside cancelling, and the two listeners are set even when null.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Closes the dialog at once (the androidx dialog has no closing animation to skip). */
    public void dismissWithoutAnimation() {
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private final int mTheme;
        private final List<Step> mSteps = new ArrayList<>();
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancel;
        private DialogInterface.OnDismissListener mOnDismiss;

        private interface Step {
            void apply(AlertDialog dialog);
        }

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mSteps.add(d -> d.setTitle(title));
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mSteps.add(d -> d.setMessage(message));
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setView(View view) {
            mSteps.add(d -> d.setView(view));
            return this;
        }

        public Builder setView(int layoutId) {
            // The layout is inflated only when create() replays this step, with the dialog's own
            // inflater and no parent.
            mSteps.add(d -> d.setView(d.getLayoutInflater().inflate(layoutId, null)));
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_POSITIVE, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_POSITIVE, mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEGATIVE, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEGATIVE, mContext.getText(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEUTRAL, text, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return button(BUTTON_NEUTRAL, mContext.getText(textId), listener);
        }

        private Builder button(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            mSteps.add(d -> d.setButton(which, text, listener));
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancel = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismiss = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, mTheme);
            for (Step step : mSteps) {
                step.apply(dialog);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.setOnCancelListener(mOnCancel);
            dialog.setOnDismissListener(mOnDismiss);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
