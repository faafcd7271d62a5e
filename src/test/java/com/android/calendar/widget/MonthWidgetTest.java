/*
 * Robolectric tests of the month home-screen widget, created through ShadowAppWidgetManager and
 * read back from its rendered view. The days and day helpers map a date to its cell in the grid.
 * The tests seed events through CalendarData and check marked days, today's colour, the intent a
 * tapped day starts, redraws after provider changes and week-start broadcasts, and the date stored
 * by the widget's edit screen.
 */
package com.android.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.calendar.ResourceIds;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.edit.WidgetDateEditActivity;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonthWidgetTest {
    /**
     * The application context, set in setUp, which the widgets and preferences use.
     */
    private Context mContext;
    /**
     * Shadow of the AppWidgetManager; it places widgets and returns the view each one currently
     * shows.
     */
    private ShadowAppWidgetManager mWidgets;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        Hosts.register(RuntimeEnvironment.getApplication());
        // The shadow is taken from the manager instance for this context, which the provider
        // updates.
        mWidgets = shadowOf(AppWidgetManager.getInstance(mContext));
    }

    /** The day cells of the month grid, without the weekday header row. */
    private List<TextView> days(View widget) {
        // Row 0 holds the weekday headers and is skipped. The day cells are returned row by row,
        // left to right.
        ViewGroup rows = widget.findViewById(R.id.widget_month_rows);
        List<TextView> days = new ArrayList<>();
        for (int r = 1; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) days.add((TextView) row.getChildAt(c));
        }
        return days;
    }

    private TextView day(View widget, int year, int month, int dayOfMonth) {
        Calendar grid = Calendar.getInstance();
        // Calendar months are zero-based, so month - 1 turns a 1-12 month into the field value.
        grid.set(year, month - 1, 1, 0, 0, 0);
        // lead is the number of empty cells before day 1, counted from the default locale's first
        // weekday. For example, a month starting on Wednesday (4) with Sunday (1) first gives (4 -
        // 1 + 7) % 7 = 3, so day d is at index 3 + d - 1.
        int lead = (grid.get(Calendar.DAY_OF_WEEK) - grid.getFirstDayOfWeek() + 7) % 7;
        return days(widget).get(lead + dayOfMonth - 1);
    }

    @Test
    public void widgetShowsTheMonthWithEventDaysMarkedAndOpensTheTappedDay() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
        // The event goes on the 10th, or on the 11th when today is the 10th, so the event cell is
        // never today's cell.
        int eventDay = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        long calendarId = CalendarData.calendar("Personal");
        CalendarData.event(calendarId, "dentist", CalendarData.at(year, month, eventDay, 9),
                CalendarData.at(year, month, eventDay, 10), null);

        // createWidget places the widget with the month layout. getViewFor returns the view as the
        // provider last rendered it.
        int id = mWidgets.createWidget(MonthWidgetProvider.class, R.layout.month_widget);
        View widget = mWidgets.getViewFor(id);

        TextView marked = day(widget, year, month, eventDay);
        assertEquals(String.valueOf(eventDay), marked.getText().toString());
        assertNotNull(marked.getBackground());
        // otherDay is 12 or 9, moved one day on if it is today, so it has neither the event nor
        // today's styling and must have no background.
        int otherDay = eventDay == 10 ? 12 : 9;
        if (otherDay == today.get(Calendar.DAY_OF_MONTH)) otherDay++;
        assertNull(day(widget, year, month, otherDay).getBackground());
        // Today's cell is told apart by its text colour, not by a background.
        assertEquals(mContext.getColor(R.color.widget_today_text),
                day(widget, year, month, today.get(Calendar.DAY_OF_MONTH)).getCurrentTextColor());

        marked.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllInOneActivity.class.getName(), opened.getComponent().getClassName());
        Calendar shown = Calendar.getInstance();
        // The tapped day travels as epoch millis in the last path segment of the intent's data
        // URI.
        shown.setTimeInMillis(Long.parseLong(opened.getData().getLastPathSegment()));
        assertEquals(eventDay, shown.get(Calendar.DAY_OF_MONTH));
    }

    /** An event stored through the provider marks its day on a placed widget. */
    @Test
    public void widgetFollowsCalendarChanges() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
        int eventDay = today.get(Calendar.DAY_OF_MONTH) == 10 ? 11 : 10;
        int id = mWidgets.createWidget(MonthWidgetProvider.class, R.layout.month_widget);
        // The widget is placed before the event exists, so the cell starts without a background.
        assertNull(day(mWidgets.getViewFor(id), year, month, eventDay).getBackground());
        CalendarData.event(CalendarData.calendar("Personal"), "dentist", CalendarData.at(year, month, eventDay, 9),
                CalendarData.at(year, month, eventDay, 10), null);
        // Idling the looper lets the widget react to the provider change and redraw before its
        // view is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(day(mWidgets.getViewFor(id), year, month, eventDay).getBackground());
    }

    @Test
    public void weekStartSettingReordersTheGridWhenSettingsTellTheWidget() {
        int id = mWidgets.createWidget(MonthWidgetProvider.class, R.layout.month_widget);
        // The week start is stored first. ACTION_PROVIDER_CHANGED is then delivered straight to
        // onReceive, the same action the settings screen broadcasts.
        GeneralPreferences.setSharedPreference(mContext, "preferences_week_start_day", String.valueOf(Calendar.MONDAY));
        new MonthWidgetProvider().onReceive(mContext, new Intent(Intent.ACTION_PROVIDER_CHANGED));
        ViewGroup rows = mWidgets.getViewFor(id).findViewById(R.id.widget_month_rows);
        // The first cell of header row 0 shows the grid's first weekday.
        TextView firstHeader = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        assertTrue(firstHeader.getText().toString().startsWith("Mon"));
    }

    @Test
    public void doneOnTheEditScreenStoresTheDateAndRedrawsTheWidget() {
        int id = mWidgets.createWidget(MonthWidgetProvider.class, R.layout.month_widget);
        // The widget id extra tells the edit screen which placed widget to update.
        Intent intent = new Intent(mContext, WidgetDateEditActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity activity = Robolectric.buildActivity(WidgetDateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePicker) activity.findViewById(R.id.widget_date_picker)).updateDate(2031, Calendar.MARCH, 5);
        ((Button) activity.findViewById(ResourceIds.button2)).performClick();

        // Done finishes the screen with RESULT_OK after storing the date and redrawing the widget
        // on March 2031.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TextView title = mWidgets.getViewFor(id).findViewById(R.id.widget_month_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("2031"));
        // day() computes March 2031's own leading cells, so the check finds the 5th in the right
        // cell.
        assertEquals("5", day(mWidgets.getViewFor(id), 2031, 3, 5).getText().toString());
    }
}
