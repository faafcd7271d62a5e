package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.offMain;
import static com.miui.calendar.menstruation.PeriodTestSupport.safely;
import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.menstruation.monthview.CalendarMonthPager;
import com.miui.calendar.menstruation.repository.MenstruationDateRecord;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The period tracker's jobs, run from its screens (region IN). */
@RunWith(RobolectricTestRunner.class)
public class PeriodTrackerTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Application mApp;
    private long mToday;

    @Before
    public void setUp() throws Exception {
        PeriodTestSupport.resetSingletons();
        mApp = RuntimeEnvironment.getApplication();
        PeriodTestSupport.setRegion(mApp, "IN");
        mToday = TimeUtils.getBeginOfToday();
    }

    private void answers(int days, int cycle) {
        GeneralPreferences.setSharedPreference(mApp, "menstruation_days", days);
        GeneralPreferences.setSharedPreference(mApp, "cycle_days", cycle);
        GeneralPreferences.setSharedPreference(mApp, "menstrual_prerequisite", true);
    }

    private long predictedStart() throws Exception {
        return offMain(() -> new PeriodCalenderBiz(mApp).getEffectiveFirstPredictTimes()[0]);
    }

    /** A finished period of five days that began `ago` days before today. */
    private void storePeriod(int ago) throws Exception {
        MenstruationRepo.getInstance(mApp).setLastBeginDate(mToday - ago * DAY);
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(mToday - (ago - 4) * DAY) != null));
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void onboardingStoresThreeAnswersAndOpensMonth() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MenstruationOnBoardingActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        click(consent.getWindow().getDecorView(), R.id.menstruation_positive_button);
        View root = activity.getWindow().getDecorView();
        NumberPickerView days = root.findViewById(R.id.picker_menstruation_day);
        assertEquals(5, days.getValue());
        click(root, R.id.tv_go_next);
        waitFor(() -> root.findViewById(R.id.picker_menstruation_cycle_day) != null);
        assertEquals(28, ((NumberPickerView) root.findViewById(R.id.picker_menstruation_cycle_day)).getValue());
        click(root, R.id.tv_go_next);
        waitFor(() -> root.findViewById(R.id.picker_menstruation_last_date) != null);
        click(root, R.id.tv_go_next);

        assertEquals(5, GeneralPreferences.getSharedPreference(mApp, "menstruation_days", 0));
        assertEquals(28, GeneralPreferences.getSharedPreference(mApp, "cycle_days", 0));
        assertTrue(GeneralPreferences.getSharedPreference(mApp, "menstrual_prerequisite", false));
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(mToday) != null));
        assertEquals("1", offMain(() -> MenstruationRepo.getInstance(mApp).getDateSync(mToday).getStatus()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenstruationMonthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void outsideTheRegionsOnboardingGoesHome() {
        PeriodTestSupport.setRegion(mApp, "CN");
        FragmentActivity activity = Robolectric.buildActivity(MenstruationOnBoardingActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("com.android.calendar.homepage.AllInOneActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markingStartAndEndStoresPeriodAndMovesPrediction() throws Exception {
        answers(5, 28);
        MenstruationMonthActivity activity = Robolectric.buildActivity(MenstruationMonthActivity.class).setup().get();
        CalendarMonthPager pager = activity.findViewById(R.id.month_pager);
        TextView button = activity.findViewById(R.id.tv_btn_in_month_panel);
        assertEquals(-1, predictedStart());

        long start = mToday - 10 * DAY;
        pager.getOnSelectDateListener().onSelected(pager, new Date(start));
        waitFor(() -> activity.getString(R.string.mark_start).contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(start) != null));

        long end = start + 3 * DAY;
        pager.getOnSelectDateListener().onSelected(pager, new Date(end));
        waitFor(() -> activity.getString(R.string.mark_end).contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> safely(() -> "3".equals(MenstruationRepo.getInstance(mApp).getDateSync(end).getStatus())));

        List<MenstruationDateRecord> rows = offMain(() -> MenstruationRepo.getInstance(mApp).getRecordsByTime(start, end));
        assertEquals(4, rows.size());
        assertEquals(start + 28 * DAY, predictedStart());
        waitFor(() -> activity.getString(R.string.cancel_mark_end).contentEquals(button.getText()));
    }

    @Test
    public void recordsListThePeriod() throws Exception {
        answers(5, 28);
        storePeriod(20);
        MenstruationAllRecordsActivity activity = Robolectric.buildActivity(MenstruationAllRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mens_all_record_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView days = list.getChildAt(0).findViewById(R.id.menstruation_days);
        assertEquals("5", days.getText().toString());
    }

    @Test
    public void settingsChangeMovesPrediction() throws Exception {
        answers(5, 28);
        storePeriod(20);
        long begin = mToday - 20 * DAY;
        assertEquals(begin + 28 * DAY, predictedStart());

        MenstruationSettingsActivity activity = Robolectric.buildActivity(MenstruationSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Preference cycle = fragment.findPreference("preferences_menstruation_cycle_days");
        cycle.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPickerView) dialog.findViewById(R.id.menstruation_settings_num_picker)).setValue(30);
        click(dialog, R.id.menstruation_positive_button);

        assertEquals(30, GeneralPreferences.getSharedPreference(mApp, "cycle_days", 0));
        assertEquals(begin + 30 * DAY, predictedStart());
    }

    @Test
    public void reminderAlarmIsSetForTheNextReminder() throws Exception {
        answers(5, 28);
        storePeriod(20);
        GeneralPreferences.setSharedPreference(mApp, "key_show_p_tracker_card", true);
        GeneralPreferences.setSharedPreference(mApp, "menstrual_ready_reminder", true);
        PeriodTestSupport.agreeUserNotice(mApp);
        // the ready reminder: two days before the predicted start, at 10:00
        long expected = mToday + 6 * DAY + TimeUnit.HOURS.toMillis(10);

        CalendarAlarmUtils.rescheduleAlarm(mApp);
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        waitFor(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
        assertEquals(expected, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }
}
