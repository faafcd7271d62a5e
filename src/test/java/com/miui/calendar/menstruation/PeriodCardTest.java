/*
 * Checks the period card on the home page and the region check in MenstruationUtils. setUp clears
 * singletons, sets region IN, turns the card setting on and builds a GlobalMenstruationSingleCard
 * for today. shownCard then runs queryData, waits for the card's info, inflates its layout and
 * binds it, and returns the title and subtitle views. The card's text comes from a brief that the
 * health app's content provider gives, or from the app's own text when there is no brief.
 */
package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.GlobalMenstruationSingleCard;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The period home card and the region gate it shares with the tracker. */
@RunWith(RobolectricTestRunner.class)
public class PeriodCardTest {
    private Application mApp;
    private GlobalMenstruationSingleCard mCard;

    @Before
    public void setUp() throws Exception {
        // Singletons are reset first, so state left by an earlier test is gone before the region
        // and the card are set.
        PeriodTestSupport.resetSingletons();
        PeriodTestSupport.setRegion("IN");
        mApp = RuntimeEnvironment.getApplication();
        Hosts.register(mApp);
        UserNoticeUtil.setUserNoticeAgreed(mApp, true);
        GeneralPreferences.setSharedPreference(mApp, "key_show_p_tracker_card", true);
        // Built for the home-page container and today's date.
        mCard = new GlobalMenstruationSingleCard(mApp, Card.ContainerType.HOMEPAGE, Calendar.getInstance(), null);
    }

    private TextView[] shownCard() throws Exception {
        mCard.queryData(null);
        // The info appears only after queryData, so the test waits until getInfo is set before it
        // binds.
        waitFor(() -> mCard.getInfo() != null);
        View view = LayoutInflater.from(mApp).inflate(mCard.getLayoutId(), null);
        SingleCard.ViewHolder holder = mCard.createViewHolder(view);
        mCard.bindView(holder, 0);
        // Index 0 holds the title and index 1 the subtitle.
        return new TextView[]{view.findViewById(R.id.menstruation_card_title), view.findViewById(R.id.menstruation_card_subtitle)};
    }

    @Test
    public void cardShowsTodaysBriefWhenTheSettingIsOn() throws Exception {
        assertTrue(mCard.needDisplay());
        // the health app has no brief: the card falls back to the app's own (not set up yet)
        TextView[] texts = shownCard();
        assertEquals("Start using the period tracker", texts[0].getText().toString());
        assertFalse(mCard.getInfo().isHealthAppData);
        GeneralPreferences.setSharedPreference(mApp, "key_show_p_tracker_card", false);
        // Turning key_show_p_tracker_card off hides the card.
        assertFalse(mCard.needDisplay());
    }

    @Test
    public void cardShowsTheHealthAppBriefWhenItAnswers() throws Exception {
        ContentValues brief = new ContentValues();
        brief.put("title", "Day 2 of your period");
        brief.put("subTitle", "Rest well");
        brief.put("uri", "health://period");
        brief.put("predictStatus", "true");
        // The brief's columns are title, subTitle, uri and predictStatus; predictStatus is the
        // string true and is read back as the boolean mPredictStatus.
        mApp.getContentResolver().insert(Uri.parse("content://com.mi.health.provider.main/reproductive/period/brief"), brief);
        TextView[] texts = shownCard();
        assertEquals("Day 2 of your period", texts[0].getText().toString());
        assertEquals("Rest well", texts[1].getText().toString());
        assertTrue(mCard.getInfo().mPredictStatus);
    }

    @Test
    public void onlyTheThreeRegionsServeTheTracker() {
        // IN from setUp is served; a lone letter, an empty value, a comma list and CN are not, and
        // each region is given as the failure message.
        assertTrue(MenstruationUtils.checkForAvailableRegion());
        for (String region : new String[]{"N", "", "ID,ES", "CN"}) {
            PeriodTestSupport.setRegion(region);
            assertFalse(region, MenstruationUtils.checkForAvailableRegion());
        }
    }
}
