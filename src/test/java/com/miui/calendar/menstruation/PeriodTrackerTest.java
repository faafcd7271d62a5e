package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.offMain;
import static com.miui.calendar.menstruation.PeriodTestSupport.safely;
import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.PeriodCalenderBiz;
import com.miui.calendar.menstruation.ui.MenstruationAllRecordsActivity;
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
        PeriodTestSupport.setRegion("IN");
        mApp = RuntimeEnvironment.getApplication();
        mToday = TimeUtils.getBeginOfToday();
        GeneralPreferences.setSharedPreference(mApp, "menstruation_days", 5);
        GeneralPreferences.setSharedPreference(mApp, "cycle_days", 28);
        GeneralPreferences.setSharedPreference(mApp, "menstrual_prerequisite", true);
    }

    private long predictedStart() throws Exception {
        return offMain(() -> new PeriodCalenderBiz(mApp).getEffectiveFirstPredictTimes()[0]);
    }

    /** A finished five-day period that began `ago` days before today. */
    private long storePeriod(int ago) throws Exception {
        long begin = mToday - ago * DAY;
        MenstruationRepo.getInstance(mApp).setLastBeginDate(begin);
        waitFor(() -> safely(() -> MenstruationRepo.getInstance(mApp).getDateSync(begin + 4 * DAY) != null));
        return begin;
    }

    @Test
    public void recordsListThePeriod() throws Exception {
        storePeriod(20);
        MenstruationAllRecordsActivity activity = Robolectric.buildActivity(MenstruationAllRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mens_all_record_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView days = list.getChildAt(0).findViewById(R.id.menstruation_days);
        assertEquals("5", days.getText().toString());
    }

    @Test
    public void settingsChangeMovesPrediction() throws Exception {
        long begin = storePeriod(20);
        assertEquals(begin + 28 * DAY, predictedStart());

        MenstruationSettingsActivity activity = Robolectric.buildActivity(MenstruationSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Preference cycle = fragment.findPreference("preferences_menstruation_cycle_days");
        cycle.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPickerView) dialog.findViewById(R.id.menstruation_settings_num_picker)).setValue(30);
        dialog.findViewById(R.id.menstruation_positive_button).performClick();

        assertEquals(30, GeneralPreferences.getSharedPreference(mApp, "cycle_days", 0));
        assertEquals(begin + 30 * DAY, predictedStart());
    }
}
