// Stand-in for the vendor UI library's (miuix) NumberPicker: an android NumberPicker with a label beside it.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal LinearLayout that wraps a platform NumberPicker and a label TextView, hidden at
 * first; range, value and display calls pass straight to the inner picker. The change listener is
 * wrapped so callbacks report this wrapper, not the inner picker.
 */
public class NumberPicker extends LinearLayout {
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final android.widget.NumberPicker mPicker;
    private final TextView mLabel;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mPicker = new android.widget.NumberPicker(context);
        mLabel = new TextView(context);
        mLabel.setVisibility(GONE);
        addView(mPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMinValue(int min) {
        mPicker.setMinValue(min);
    }

    public void setMaxValue(int max) {
        mPicker.setMaxValue(max);
    }

    public int getMinValue() {
        return mPicker.getMinValue();
    }

    public int getMaxValue() {
        return mPicker.getMaxValue();
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    public int getValue() {
        return mPicker.getValue();
    }

    public void setDisplayedValues(String[] values) {
        mPicker.setDisplayedValues(values);
    }

    public void setWrapSelectorWheel(boolean wrap) {
        mPicker.setWrapSelectorWheel(wrap);
    }

    /** A unit shown after the value (e.g. "days"); null or empty hides it. */
    public void setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null || label.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mPicker.setOnValueChangedListener(listener == null ? null
                : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPicker.setEnabled(enabled);
        mLabel.setEnabled(enabled);
    }
}
