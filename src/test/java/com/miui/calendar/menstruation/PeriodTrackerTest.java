/*
 * Drives the tracker's screens through Robolectric with the region set to IN, then checks what
 * they leave behind. The tests cover the preferences onboarding writes, the records and prediction
 * after marking a start and an end on the month view, the list of records, and a cycle length
 * changed in settings. Other tests feed synthetic taps and hover events into the month grid, after
 * drawing it once, to check which day a touch or explore-by-touch lands on. Every test starts from
 * fresh singletons and a five-day, 28-day setup; dates are whole days from the start of today, and
 * database reads go off the main thread and are polled with waitFor while background writes
 * finish.
 */
package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.offMain;
import static com.miui.calendar.menstruation.PeriodTestSupport.safely;
import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.preferences.GeneralPreferences;
import androidx.fragment.app.FragmentActivity;

import com.miui.calendar.menstruation.monthview.CalendarMonthPager;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.PeriodCalenderBiz;
import com.miui.calendar.menstruation.ui.MenstruationAllRecordsActivity;
import com.miui.calendar.menstruation.ui.MenstruationMonthActivity;
import com.miui.calendar.menstruation.ui.MenstruationOnBoardingActivity;
import com.miui.calendar.menstruation.ui.MenstruationSettingsActivity;
import com.miui.calendar.picker.NumberPickerView;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The period tracker's jobs, run from its screens (region IN). */
@RunWith(RobolectricTestRunner.class)
public class PeriodTrackerTest {
    /**
     * A long, so products of it with day counts stay in long arithmetic.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Application mApp;
    private long mToday;

    @Before
    public void setUp() throws Exception {
        PeriodTestSupport.resetSingletons();
        // Set before any activity is built; under CN, as a later test shows, the onboarding screen
        // finishes and goes home instead.
        PeriodTestSupport.setRegion("IN");
        mApp = RuntimeEnvironment.getApplication();
        mToday = TimeUtils.getBeginOfToday();
        GeneralPreferences.setSharedPreference(mApp, "menstruation_days", 5);
        GeneralPreferences.setSharedPreference(mApp, "cycle_days", 28);
        // The onboarding test clears all preferences first, so these three values apply only to
        // the other tests.
        GeneralPreferences.setSharedPreference(mApp, "menstrual_prerequisite", true);
    }

    /**
     * Index 0 is the predicted start; with no period stored it is -1, as asserted before the first
     * mark.
     */
    private long predictedStart() throws Exception {
        return offMain(() -> new PeriodCalenderBiz(mApp).getEffectiveFirstPredictTimes()[0]);
    }

    /** A finished five-day period that began `ago` days before today. */
    private long storePeriod(int ago) throws Exception {
        long begin = mToday - ago * DAY;
        MenstruationRepo.getInstance(mApp).setLastBeginDate(begin);
        // Polls until the fifth day, begin + 4, reads back from the repository's background write.
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(begin + 4 * DAY) != null));
        return begin;
    }

    @Test
    public void onboardingStoresThreeAnswersAndOpensMonth() throws Exception {
        // With the preferences cleared, the pickers open on their own defaults, which the asserts
        // below expect to be 5 and 28.
        GeneralPreferences.getSharedPreferences(mApp).edit().clear().commit();
        FragmentActivity activity = Robolectric.buildActivity(MenstruationOnBoardingActivity.class).setup().get();
        // The dialog shown at launch is accepted through its positive button before any step is
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.menstruation_positive_button).performClick();
        View root = activity.getWindow().getDecorView();
        assertEquals(5, ((NumberPickerView) root.findViewById(R.id.picker_menstruation_day)).getValue());
        root.findViewById(R.id.tv_go_next).performClick();
        // After tv_go_next the next step's view takes over, so the test waits for the next picker
        // to exist before reading it.
        waitFor(() -> root.findViewById(R.id.picker_menstruation_cycle_day) != null);
        assertEquals(28, ((NumberPickerView) root.findViewById(R.id.picker_menstruation_cycle_day)).getValue());
        root.findViewById(R.id.tv_go_next).performClick();
        waitFor(() -> root.findViewById(R.id.picker_menstruation_last_date) != null);
        // The last-date picker is left as it opened, so the stored start is today, as the wait
        // below checks.
        root.findViewById(R.id.tv_go_next).performClick();

        assertEquals(5, GeneralPreferences.getSharedPreference(mApp, "menstruation_days", 0));
        assertEquals(28, GeneralPreferences.getSharedPreference(mApp, "cycle_days", 0));
        assertTrue(GeneralPreferences.getSharedPreference(mApp, "menstrual_authorization", false));
        assertTrue(GeneralPreferences.getSharedPreference(mApp, "menstrual_prerequisite", false));
        // the last start date (today): an open period begins today
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(mToday) != null));
        // Finishing onboarding starts the month screen.
        assertEquals(MenstruationMonthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outsideItsRegionsTheTrackerGoesHome() {
        // Overrides the IN set in setUp, before the activity is built.
        PeriodTestSupport.setRegion("CN");
        FragmentActivity activity = Robolectric.buildActivity(MenstruationOnBoardingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("com.android.calendar.homepage.AllInOneActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markingStartAndEndStoresPeriodAndMovesPrediction() throws Exception {
        MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
        CalendarMonthPager pager = activity.findViewById(R.id.month_pager);
        TextView button = activity.findViewById(R.id.tv_btn_in_month_panel);
        // No period is stored yet, so there is no prediction.
        assertEquals(-1, predictedStart());

        long start = mToday - 10 * DAY;
        // Selecting a day through the pager's listener changes the panel button's text; the test
        // waits for it to read mark_start before clicking.
        pager.getOnSelectDateListener().onSelected(pager, new Date(start));
        waitFor(() -> activity.getString(R.string.mark_start).contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(start) != null));

        // Three days after the start, so the period covers start to start + 3.
        long end = start + 3 * DAY;
        pager.getOnSelectDateListener().onSelected(pager, new Date(end));
        waitFor(() -> activity.getString(R.string.mark_end).contentEquals(button.getText()));
        button.performClick();
        // getDateSync(end) may still be null while the write runs; safely turns the resulting
        // failure into false and polling continues.
        waitFor(() -> safely(() -> "3".equals(MenstruationRepo.getInstance(mApp).getDateSync(end).getStatus())));

        // The inclusive range from start to end holds the four days 0 to 3.
        assertEquals(4, offMain(() -> MenstruationRepo.getInstance(mApp).getRecordsByTime(start, end)).size());
        // The prediction counts 28 days from the marked start: start is today - 10, so start + 28
        // = today + 18, the 18 in the brief below.
        assertEquals(start + 28 * DAY, predictedStart());
        TextView brief = activity.findViewById(R.id.tv_brief_title);
        waitFor(() -> "Next period in 18 days".contentEquals(brief.getText()));
    }

    /** A tap just inside a day's cell on the month selects that day, as a tap in its middle does. */
    @Test
    public void tapJustInsideADayCellSelectsThatDay() {
        MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
        CalendarMonthPager pager = activity.findViewById(R.id.month_pager);
        View month = shownMonth(pager);
        int[] at = new int[2];
        month.getLocationInWindow(at);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.mens_week_view_padding_left);
        // Cell width is the month's width less both side paddings, over seven columns; with 1080
        // px and 40 px padding it is 1000 / 7 = 142 px after integer division.
        int cell = (month.getWidth() - 2 * padding) / 7;
        Date[] selected = new Date[2];
        // The first pass taps 4 px right of the fourth column's left edge, the second half a cell
        // in; with the numbers above, that is 40 + 426 + 4 = 470 and 40 + 426 + 71 = 537 px from
        // the month's left.
        for (int i = 0; i < 2; i++) {
            // the fourth column of the row across the middle: 4 px inside its left edge, then its middle
            tap(activity, at[0] + padding + 3 * cell + (i == 0 ? 4 : cell / 2), at[1] + month.getHeight() / 2);
            // Read after each tap, because the second tap replaces the first selection.
            selected[i] = pager.getSelectedDate();
        }
        assertEquals(selected[1], selected[0]);
    }

    /** East of UTC a tapped day is the selected one at every hour of that local day. */
    @Test
    public void aTappedDayStaysSelectedAllDayEastOfUtc() {
        TimeZone device = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30, so local midnight is 18:30 UTC of the day before, and hours 0
        // and 23 of one local day fall on different UTC dates.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
            CalendarMonthPager pager = activity.findViewById(R.id.month_pager);
            View month = shownMonth(pager);
            int[] at = new int[2];
            month.getLocationInWindow(at);
            // Taps the middle of the grid; which day that is does not matter, only that it stays
            // selected across the whole day.
            tap(activity, at[0] + month.getWidth() / 2, at[1] + month.getHeight() / 2);
            Calendar day = Calendar.getInstance();
            day.setTime(pager.getSelectedDate());
            for (int hour : new int[]{0, 12, 23}) {
                day.set(Calendar.HOUR_OF_DAY, hour);
                assertTrue(pager.isSelectedDate(day.getTime()));
            }
        } finally {
            // Restores the JVM-wide default zone so later tests do not run in Kolkata time.
            TimeZone.setDefault(device);
        }
    }

    /** Explore-by-touch anywhere inside a day's cell names that day, as a screen reader hears it. */
    @Test
    public void exploreByTouchInsideADayCellNamesThatDay() {
        AccessibilityManager manager = mApp.getSystemService(AccessibilityManager.class);
        // Both are switched on before the activity is built, so the screen starts with touch
        // exploration already on.
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
        MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
        View month = shownMonth(activity.findViewById(R.id.month_pager));
        int[] at = new int[2];
        month.getLocationInWindow(at);
        // the cell of row 2, column 3 (always a day of the shown month), as its node gives it
        AccessibilityNodeInfo day = month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(2 * 7 + 3);
        Rect cell = new Rect();
        day.getBoundsInParent(cell);
        // Hovers 2 px inside each of the cell's four corners, shifted by the month's window
        // position because the bounds are relative to the month view.
        for (int[] p : new int[][]{{cell.left + 2, cell.top + 2}, {cell.right - 2, cell.top + 2},
                {cell.left + 2, cell.bottom - 2}, {cell.right - 2, cell.bottom - 2}}) {
            hover(activity, at[0] + p[0], at[1] + p[1]);
            // reduce keeps the last hover-enter event sent, and get() fails the test if none was
            // sent.
            AccessibilityEvent heard = shadowOf(manager).getSentAccessibilityEvents().stream()
                    .filter(e -> e.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER).reduce((a, b) -> b).get();
            assertEquals(day.getContentDescription(), heard.getContentDescription());
        }
    }

    /** Explore-by-touch over the margin right of the last week row (past the last column) is no day. */
    @Test
    @Config(qualifiers = "h800dp")
    public void exploreByTouchBesideTheLastWeekIsHarmless() {
        AccessibilityManager manager = mApp.getSystemService(AccessibilityManager.class);
        shadowOf(manager).setEnabled(true);
        shadowOf(manager).setTouchExplorationEnabled(true);
        MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
        View month = shownMonth(activity.findViewById(R.id.month_pager));
        int[] at = new int[2];
        month.getLocationInWindow(at);
        // Hovers 2 px in from the month's bottom-right corner; the test passes as long as
        // dispatching the hover throws nothing, and the visibility check only confirms the month
        // is still shown.
        hover(activity, at[0] + month.getWidth() - 2, at[1] + month.getHeight() - 2);
        assertEquals(View.VISIBLE, month.getVisibility());
    }

    private static void hover(MenstruationMonthActivity activity, float x, float y) {
        // Down time and event time are both 0, and the event is marked as coming from the
        // touchscreen, as explore-by-touch hovers do.
        MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, x, y, 0);
        ev.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        activity.getWindow().getDecorView().dispatchGenericMotionEvent(ev);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        ev.recycle();
    }

    /** The month page in view, drawn once (the month sizes its cells as it draws). */
    private static View shownMonth(CalendarMonthPager pager) {
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll position is the one in view; if
            // none matches, month stays null and the draw below throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) month = pager.getChildAt(i);
        }
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        return month;
    }

    private static void tap(MenstruationMonthActivity activity, float x, float y) {
        // A down and an up at the same point make a tap, and both go through the decor view so the
        // window's normal touch routing applies.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Runs what the click posted to the main looper, so the selection is in place before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsListThePeriod() throws Exception {
        storePeriod(20);
        MenstruationAllRecordsActivity activity = Robolectric.buildActivity(MenstruationAllRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mens_all_record_recyclerview);
        // The list fills from a background load; one row is expected for the one stored period.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measured and laid out by hand at 1080 x 1920, because RecyclerView only creates its row
        // views during layout and getChildAt(0) needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView days = list.getChildAt(0).findViewById(R.id.menstruation_days);
        // The stored period spans five days.
        assertEquals("5", days.getText().toString());
    }

    @Test
    public void settingsChangeMovesPrediction() throws Exception {
        long begin = storePeriod(20);
        // Baseline: 28 days after the stored start.
        assertEquals(begin + 28 * DAY, predictedStart());

        MenstruationSettingsActivity activity = Robolectric.buildActivity(MenstruationSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The preference key differs from cycle_days, the stored key asserted below.
        Preference cycle = fragment.findPreference("preferences_menstruation_cycle_days");
        cycle.performClick();
        // The dialog's picker is set to 30 and then confirmed with its positive button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPickerView) dialog.findViewById(R.id.menstruation_settings_num_picker)).setValue(30);
        dialog.findViewById(R.id.menstruation_positive_button).performClick();

        assertEquals(30, GeneralPreferences.getSharedPreference(mApp, "cycle_days", 0));
        // The prediction follows the new cycle at once: begin + 30 days instead of begin + 28.
        assertEquals(begin + 30 * DAY, predictedStart());
    }
}
