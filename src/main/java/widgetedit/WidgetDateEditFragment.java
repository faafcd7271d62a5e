/*
 * The fragment reads a widget's date from shared preferences under KEY_WIDGET_DATE plus the widget
 * id, falling back to now, and shows it in a DatePicker that is the whole view. onClick writes the
 * picked day back under the same key and refreshes the widgets. It also sets RESULT_OK with the id
 * on the activity, then finishes it. Nothing in this class registers onClick, so the picker must
 * exist (onCreateView has run) before a click arrives.
 */
package widgetedit;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.MonthWidgetProvider;
import com.miui.calendar.util.CalendarWidgetUpdater;
import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * The date picker of WidgetDateEditActivity: Done stores the picked date for the widget its arguments name
 * (AppWidgetManager.EXTRA_APPWIDGET_ID) and updates the widgets.
 */
public class WidgetDateEditFragment extends Fragment implements View.OnClickListener {
    private DatePicker mDatePicker;

    public static WidgetDateEditFragment newInstance() {
        return new WidgetDateEditFragment();
    }

    /**
     * Missing arguments and a missing key both give INVALID_APPWIDGET_ID, which onClick treats as
     * nothing to save.
     */
    private int getAppWidgetId() {
        Bundle args = getArguments();
        return args == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDatePicker = (DatePicker) inflater.inflate(R.layout.widget_date_edit, container, false);
        Calendar date = Calendar.getInstance();
        // The key is per widget, so with id 42 the key is KEY_WIDGET_DATE followed by 42 and each
        // widget keeps its own date.
        date.setTimeInMillis(GeneralPreferences.getSharedPreference(getContext(),
                MonthWidgetProvider.KEY_WIDGET_DATE + getAppWidgetId(), System.currentTimeMillis()));
        // Calendar.MONTH is zero-based, as DatePicker expects, so the month passes through
        // unchanged.
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return mDatePicker;
    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        int appWidgetId = getAppWidgetId();
        if (activity == null) {
            return;
        }
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Calendar date = Calendar.getInstance();
            // clear() zeroes the time fields, so the stored value is local midnight of the picked
            // day, not that day at the current clock time.
            date.clear();
            date.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            GeneralPreferences.setSharedPreference(activity, MonthWidgetProvider.KEY_WIDGET_DATE + appWidgetId,
                    date.getTimeInMillis());
            // The widgets are updated only after the new date has been stored.
            CalendarWidgetUpdater.updateWidgets(activity);
            // On an invalid id no result is set, so finish returns the default cancelled result.
            activity.setResult(Activity.RESULT_OK,
                    new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        }
        activity.finish();
    }
}
