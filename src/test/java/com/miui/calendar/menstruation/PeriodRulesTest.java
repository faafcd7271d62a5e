/*
 * Checks the tracker's rules against a Robolectric application set up with a five-day period and a
 * 28-day cycle. It covers brief texts built straight from a mode and its offsets, the mode the
 * repository derives from its records, and the predicted days that follow a stored period. Each
 * test resets the database and repository singletons first, then builds its records through the
 * repository. Those writes finish in the background, so tests poll with waitFor before reading,
 * and every repository or prediction read goes through offMain because database queries may not
 * run on the test's main thread.
 */
package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.offMain;
import static com.miui.calendar.menstruation.PeriodTestSupport.safely;
import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.repository.BriefModeInfo;
import com.miui.calendar.menstruation.repository.MenstruationDateRecord;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.PeriodCalenderBiz;
import com.miui.calendar.menstruation.repository.TodayBrief;
import com.miui.calendar.menstruation.util.BriefGenerator;
import com.miui.calendar.menstruation.util.BriefStatusMode;
import com.miui.calendar.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The tracker's rules: what the brief says, the state read from the records, and the predictions. */
@RunWith(RobolectricTestRunner.class)
public class PeriodRulesTest {
    /**
     * Kept as a long so that ago * DAY and the other day offsets are computed in long arithmetic
     * rather than overflowing int.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Application mApp;
    private MenstruationRepo mRepo;
    private long mToday;

    @Before
    public void setUp() throws Exception {
        // Must come before getInstance below, or the repository built by an earlier test, bound to
        // that test's application and database, would be reused.
        PeriodTestSupport.resetSingletons();
        mApp = RuntimeEnvironment.getApplication();
        // These two settings drive every number asserted below: a stored period covers five days
        // from its start, and the next one is expected 28 days after it.
        GeneralPreferences.setSharedPreference(mApp, "menstruation_days", 5);
        GeneralPreferences.setSharedPreference(mApp, "cycle_days", 28);
        mRepo = MenstruationRepo.getInstance(mApp);
        // Midnight at the start of today in millis; every date in these tests is today plus or
        // minus whole days.
        mToday = TimeUtils.getBeginOfToday();
    }

    /**
     * Builds the brief from a mode and offsets alone, without touching the records, so the texts
     * can be checked for any mode.
     */
    private TodayBrief brief(int mode, int offset, int subtitleOffset) {
        return new BriefGenerator().getBrief(mApp, BriefGenerator.ORIGIN_HEALTH, new BriefModeInfo(mode, offset, subtitleOffset));
    }

    /**
     * Asks the repository for the mode with the same five-day and 28-day values the preferences
     * hold.
     */
    private BriefModeInfo modeInfo() throws Exception {
        return offMain(() -> mRepo.getBriefModeInfo(5, 28));
    }

    /** A finished five-day period that began `ago` days before today. */
    private long storePeriod(int ago) throws Exception {
        long begin = mToday - ago * DAY;
        mRepo.setLastBeginDate(begin);
        // setLastBeginDate writes in the background, so the period counts as stored once its fifth
        // day, begin + 4 days, reads back; safely turns a failing query into false so polling goes
        // on.
        waitFor(() -> safely(() -> mRepo.getDateSync(begin + 4 * DAY) != null));
        return begin;
    }

    @Test
    public void briefTextFollowsTheMode() {
        TodayBrief noInit = brief(BriefStatusMode.NO_INIT, 0, 0);
        assertEquals("Start using the period tracker", noInit.getTitle());
        assertFalse(noInit.isPredictStatus());
        // The subtitle offset of 6 is the length the ended text reports.
        TodayBrief ended = brief(BriefStatusMode.MENSES_END, 0, 6);
        assertEquals("It lasted 6 days", ended.getSubTitle());
        assertEquals("Ends today", ended.getShortTitle());
        assertFalse(ended.isPredictStatus());
        TodayBrief tomorrow = brief(BriefStatusMode.PREDICT_PRE, 1, 0);
        assertEquals("Period expected to start tomorrow", tomorrow.getTitle());
        assertEquals("Get ready for your period", tomorrow.getSubTitle());
        assertTrue(tomorrow.isPredictStatus());
        // A mode the generator has no text for gives no brief at all.
        assertNull(brief(42, 0, 0));
    }

    @Test
    public void briefOffsetsCountDaysToOrIntoThePrediction() {
        // The title offset counts days up to the predicted start, and the subtitle offset counts
        // days without a record.
        TodayBrief ahead = brief(BriefStatusMode.PREDICT_PRE, 5, 3);
        assertEquals("Next period in 5 days", ahead.getTitle());
        assertEquals("Not recorded for 3 days, add a record", ahead.getSubTitle());
        // Inside a predicted period the offset is negative: -3 is three days in, shown as day 4
        // because the first day is day 1.
        assertEquals("Predicted period day 4", brief(BriefStatusMode.PREDICT_PROCESS, -3, 0).getTitle());
        // An offset of -15 yields no title at all.
        assertNull(brief(BriefStatusMode.PREDICT_PROCESS, -15, 0).getTitle());
    }

    @Test
    public void modeIsReadFromTheRecords() throws Exception {
        // With no records the mode is NO_RECORD, while a period length of 0 gives NO_INIT even
        // with a valid cycle.
        assertEquals(BriefStatusMode.NO_RECORD, modeInfo().getStatusMode());
        assertEquals(BriefStatusMode.NO_INIT, offMain(() -> mRepo.getBriefModeInfo(0, 28)).getStatusMode());

        // Marking today as a start, with nothing stored before it, gives the mode for a first
        // recorded period.
        mRepo.markBegin(mToday);
        waitFor(() -> safely(() -> mRepo.getDateSync(mToday) != null));
        assertEquals(BriefStatusMode.MENSES_START_NO_BEFORE_RECORD, modeInfo().getStatusMode());
    }

    @Test
    public void afterAPeriodTheBriefCountsDownToThePrediction() throws Exception {
        long begin = storePeriod(20);
        BriefModeInfo info = modeInfo();
        assertEquals(BriefStatusMode.PREDICT_PRE, info.getStatusMode());
        // The period began 20 days ago, so the start predicted 28 days after it is 28 - 20 = 8
        // days from today.
        assertEquals(8, info.getTitleNeedOffset());
        long[] predicted = offMain(() -> new PeriodCalenderBiz(mApp).getEffectiveFirstPredictTimes());
        // The predicted period runs from begin + 28 to begin + 32 days: five days, end inclusive.
        assertEquals(begin + 28 * DAY, predicted[0]);
        assertEquals(begin + 32 * DAY, predicted[1]);
    }

    @Test
    public void predictionsRepeatEveryCycle() throws Exception {
        long begin = storePeriod(20);
        List<MenstruationDateRecord> days = offMain(() ->
                new PeriodCalenderBiz(mApp).getRangePredictList(mToday, mToday + 60 * DAY));
        // From today to today + 60, the cycles at begin + 28 (today + 8 to + 12) and begin + 56
        // (today + 36 to + 40) fit; begin + 84 = today + 64 does not, so 5 + 5 = 10 days.
        assertEquals(10, days.size());
        assertEquals(begin + 28 * DAY, days.get(0).getDateNum().getTimeInMillis());
        // Index 5 is the first day of the second predicted cycle, one full cycle after the first.
        assertEquals(begin + 56 * DAY, days.get(5).getDateNum().getTimeInMillis());
    }

    @Test
    public void markingAnEndInsideAPeriodShortensIt() throws Exception {
        long begin = storePeriod(20);
        // Ending on the third day drops the fourth and fifth days; the wait below polls until
        // begin + 4 is gone.
        mRepo.markEnd(begin + 2 * DAY);
        waitFor(() -> safely(() -> mRepo.getDateSync(begin + 4 * DAY) == null));
        // The new end day carries status "3", and only the three days from begin to begin + 2
        // remain in the ten-day range.
        assertEquals("3", offMain(() -> mRepo.getDateSync(begin + 2 * DAY).getStatus()));
        assertEquals(3, offMain(() -> mRepo.getRecordsByTime(begin, begin + 10 * DAY)).size());
    }
}
