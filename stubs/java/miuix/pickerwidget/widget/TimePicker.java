// Stand-in for the vendor UI library's (miuix) TimePicker: the android TimePicker in its spinner form.
package miuix.pickerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Wraps a platform TimePicker as its only child and forwards each call to it; the listener is
 * re-wrapped so callbacks report this wrapper rather than the inner picker.
 */
public class TimePicker extends FrameLayout {
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private final android.widget.TimePicker mPicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new android.widget.TimePicker(context);
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void set24HourView(Boolean is24) {
        mPicker.setIs24HourView(is24);
    }

    public void setCurrentHour(Integer hour) {
        mPicker.setHour(hour);
    }

    public void setCurrentMinute(Integer minute) {
        mPicker.setMinute(minute);
    }

    public Integer getCurrentHour() {
        return mPicker.getHour();
    }

    public Integer getCurrentMinute() {
        return mPicker.getMinute();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mPicker.setOnTimeChangedListener(listener == null ? null
                : (v, h, m) -> listener.onTimeChanged(this, h, m));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPicker.setEnabled(enabled);
    }
}
