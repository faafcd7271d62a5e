/*
 * Shows a day-by-day panchang for one year, opened at a date passed in yyyy-MM-dd form, unless it
 * first hands off to another screen. onCreate parses the date, then either waits for the
 * user-notice dialog or goes straight to loadPanchangPage, which picks a stored web URL,
 * PanchangWebView or the native ViewPager. Each pager page is one day of the year: the inner
 * adapter moves the shared mDesiredDay to that day, reads the day from the cached server text
 * mResponseData or requests it, and fills the page from the parsed model. Each response is merged
 * into the cache by date and triggers notifyDataSetChanged, which rebuilds every page because
 * getItemPosition returns POSITION_NONE. The adapter keeps one set of view fields and one model,
 * and each page it instantiates overwrites them.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.miui.calendar.card.single.custom.GlobalPanchangSingleCard;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.global.util.PanchangDetailsConfig;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FirebaseStatHelper;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.StatusBar;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.LoadingView;
import com.miui.calendar.web.PanchangWebView;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import miui.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the panchang pager and is itself the click listener for the back arrow; the inner adapter
 * handles the buttons on each page.
 */
public class GlobalPanchangDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Cal:D:GlobalPanchangDetailAct";

    /**
     * Endpoint for the card list, chosen once at class load: an international build uses
     * GlobalRequestUtils' URL, any other build uses RequestUtils'. startQuery signs this URL for
     * every request.
     */
    private static final String CUSTOM_CARD_LIST_URL = Build.IS_INTERNATIONAL_BUILD
            ? GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL : RequestUtils.GET_CUSTOM_CARD_LIST_URL;

    private static final String PANCHANG_TITLE = "panchang_title";
    private static final String PANCHANG_DATE = "panchang_date";
    /**
     * Sent in each request body as the single string element of a JSON array, so the body is
     * ["9"].
     */
    private static final int PANCHANG_CARD = 9;

    /**
     * Starts as the parsed intent date, but the adapter moves it to each page's day as pages are
     * created, so after that it holds the date of the most recently instantiated page; startQuery
     * and showHeaderData read it in that state.
     */
    private Calendar mDesiredDay;
    private TextView mPanchangHeader;
    private String[] mWeeks;
    /**
     * Number of pages: 365, or 366 when the intent date falls in a leap year. Only that one year
     * can be reached by swiping.
     */
    private int mDaysInYear;
    private ViewPager mViewPager;
    /**
     * Zero-based page index of the intent date, fixed when the pager is built; the page at this
     * index gets the today title.
     */
    private int mNumInYear;
    private LoadingView mLoadingView;

    /**
     * The date should be yyyy-MM-dd, because getDesiredDay parses it with that pattern; any other
     * form opens the pager on the current date.
     */
    public static Intent getStartIntent(Context context, String date, String title) {
        Intent intent = new Intent(context, GlobalPanchangDetailActivity.class);
        intent.putExtra(PANCHANG_DATE, date);
        intent.putExtra(PANCHANG_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_panchang_detail_activity);
        StatusBar statusBar = new StatusBar(this);

        // Status bar icons follow the system dark mode so they stay readable against the page.
        boolean isDarkMode = UiUtils.isDarkMode(this);
        statusBar.setStatusBarDarkMode(isDarkMode);

        // init runs before the notice check, so mDesiredDay and the header views exist whichever
        // branch later calls loadPanchangPage.
        init();
        Context context = this;
        // Nothing loads until the user notice is agreed; declining turns Firebase stats off and
        // closes the activity.
        if (!UserNoticeUtil.isUserNoticeAgreed(this)) {
            UserNoticeUtil.showUserNoticeDialog(this, new UserNoticeUtil.OnClickButtonListener() {
                @Override
                public void onNotAccept() {
                    FirebaseStatHelper.authorizeFirebaseStats(context, false);
                    finish();
                }

                @Override
                public void onAccept() {
                    MiStatHelper.recordCountEvent("gdpr_dialog_accept");
                    // loadPanchangPage may call finish, but the Firebase calls below still run
                    // because finish does not end this method.
                    loadPanchangPage();
                    FirebaseStatHelper.init(context.getApplicationContext());
                    FirebaseStatHelper.authorizeFirebaseStats(context, true);
                }
            });
        } else {
            loadPanchangPage();
        }
    }

    private void init() {
        // Must run before mDaysInYear is taken, since the page count comes from this date's year.
        mDesiredDay = getDesiredDay(getIntent().getStringExtra(PANCHANG_DATE));
        mDaysInYear = mDesiredDay.getActualMaximum(Calendar.DAY_OF_YEAR);
        mPanchangHeader = findViewById(R.id.panchang_header_text);
        ImageView back = findViewById(R.id.back_arrow);
        // In right-to-left layouts the back arrow is mirrored around its vertical axis, so it
        // points toward the leading edge.
        if (UiUtils.isRTL()) {
            back.setRotationY(180);
        }
        // Read at index DAY_OF_WEEK - 1, so index 0 is Sunday and index 6 is Saturday.
        mWeeks = getResources().getStringArray(R.array.panchang_weeks);
        back.setOnClickListener(this);
    }

    /**
     * Parses a yyyy-MM-dd string into a Calendar. On null, unparseable or null-yielding input the
     * exception is printed and the Calendar keeps the current date and time, so the pager opens on
     * today. Example: "2024-02-01" gives 1 February 2024 at midnight local time.
     */
    private Calendar getDesiredDay(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // requireNonNull turns a null parse result into a NullPointerException, so it falls
            // into the same fallback as a bad string.
            calendar.setTime(Objects.requireNonNull(sdf.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Shows the loading state before the pager exists; each page later stops it or restarts it as
     * its data arrives.
     */
    private void initLoader() {
        mLoadingView = findViewById(R.id.panchang_loading);
        mLoadingView.startLoading();
    }


    private void initViewPager() {
        mViewPager = findViewById(R.id.panchang_pager);
        mViewPager.setAdapter(new PanchangPagerAdapter(this));
        // DAY_OF_YEAR is 1-based while pager positions are 0-based; 1 February is day 32 and maps
        // to page 31.
        mNumInYear = mDesiredDay.get(Calendar.DAY_OF_YEAR) - 1;
        // The pager opens on the intent date; creating its pages is what starts the adapter's
        // first queries.
        mViewPager.setCurrentItem(mNumInYear);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow) {
            this.finish();
        }
    }

    /**
     * Picks one of three outcomes in priority order: a stored web URL when the network type is
     * anything but NA, then the synced-file web view, and only otherwise the native pager. The
     * first two start another activity and finish this one.
     */
    private void loadPanchangPage() {
        // The empty default means the web hand-off is skipped while the preference is unset.
        String staquUrl = GeneralPreferences.getSharedPreference(this, "staqu_url", "");
        if (!DeviceUtils.getNetworkType(this).equalsIgnoreCase("NA") && !TextUtils.isEmpty(staquUrl)) {
            startActivity(Utils.getWebIntent(this, staquUrl));
            finish();
            return;
        }

        // When the panchang details file is synced, the web view shows it instead of the pager;
        // NO_ANIMATION hides the switch between activities.
        if (PanchangDetailsConfig.getInstance(this).isFileSynced(this)) {
            startActivity(new Intent(this, PanchangWebView.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            finish();
        } else {
            // The loader must exist before the pager, because instantiating pages calls
            // mLoadingView.
            initLoader();
            initViewPager();
        }
    }

    /**
     * Builds one view per day of the year. Pages read their model from mResponseData, the merged
     * server text keyed by yyyy-MM-dd, and query the server when their date is absent. The view,
     * model and link fields are shared, so showData and the click URLs act on whatever the most
     * recently created page set.
     */
    private class PanchangPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private final String ITEMS_KEY = "items";

        /**
         * Held weakly so the adapter alone does not keep the activity reachable.
         */
        private WeakReference<Context> mContext;
        /**
         * Position of the page being instantiated; compared with mNumInYear to choose the title.
         */
        private int mPosition;

        /**
         * yyyy-MM-dd date of the page being instantiated; parsePanchangData uses it as the key
         * into the response.
         */
        private String mDateInString;
        /**
         * All server data received so far as one JSON object text keyed by yyyy-MM-dd date; null
         * until the first response arrives.
         */
        private String mResponseData;
        /**
         * Model for the page being built; null while that page's date is still being fetched, in
         * which case showData leaves the page blank.
         */
        private GlobalPanchangSingleCard.PanchangModel mPanchangModel;

        private String partnerCompatibilityUrl;
        private String showKundliUrl;
        private String matchZodiacUrl;

        // Common
        private TextView mTitleView;

        // Sections
        private TextView mTodaysDate;
        private TextView mTodaysDay;
        private TextView mSunSignView;
        private TextView mMoonSignView;
        private TextView mRituView;
        private TextView mAyanaView;
        private TextView mTithi;
        private TextView mTithiTime;
        private TextView mYog;
        private TextView mYogTime;
        private TextView mNakshatra;
        private TextView mNakshatraTime;
        private TextView mKaran;
        private TextView mKaranTime;
        private TextView mAmantaView;
        private TextView mPurnimantaView;
        private TextView mShakaView;
        private TextView mVikramView;

        private TextView partnerText;
        private TextView kundliText;
        private TextView zodiacText;

        private ImageView partner;
        private ImageView kundli;
        private ImageView zodiac;

        private TextView share;

        PanchangPagerAdapter(Context context) {
            this.mContext = new WeakReference<>(context);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // attachToRoot is false because the adapter adds the view to the container itself just
            // before returning it.
            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext.get())
                    .inflate(R.layout.panchang_pager_item, container, false);

            // Set before checkDataForExistingDates, which uses it to move mDesiredDay to this
            // page's day.
            mPosition = position;

            initLoading();
            // The data lookup runs before init so that showData finds a model when the date is
            // already cached.
            checkDataForExistingDates();
            init(view);

            container.addView(view);
            return view;
        }

        private void initLoading() {
            // Registered again for every page; a refresh after a failed load queries with whatever
            // mDesiredDay holds at that moment.
            mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startQuery();
                }
            });
        }

        @Override
        public int getCount() {
            return mDaysInYear;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every live page,
            // so pages left blank while loading are rebuilt from the newly merged mResponseData.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Views are found before showData writes to them, and listeners are attached even when
         * showData returns early on a missing model.
         */
        private void init(ViewGroup root) {
            findView(root);
            showData();
            initListener();
        }

        private void findView(ViewGroup root) {
            findHeaderView(root);
            findBasicView(root);
            findTithiView(root);
            findLunarView(root);
            findFeatureView(root);
        }

        /**
         * Text labels share the icons' listener, and onClick forwards them to their icon.
         */
        private void initListener() {
            partner.setOnClickListener(this);
            kundli.setOnClickListener(this);
            zodiac.setOnClickListener(this);
            share.setOnClickListener(this);

            partnerText.setOnClickListener(this);
            kundliText.setOnClickListener(this);
            zodiacText.setOnClickListener(this);
        }

        private void findHeaderView(ViewGroup root) {
            mTitleView = root.findViewById(R.id.panchang_today_title);
            mTodaysDate = root.findViewById(R.id.panchang_time);
            mTodaysDay = root.findViewById(R.id.panchang_weekday);
        }

        private void findBasicView(ViewGroup root) {
            mSunSignView = root.findViewById(R.id.sun_sign_text);
            mMoonSignView = root.findViewById(R.id.moon_sign_text);
            mRituView = root.findViewById(R.id.ritu_text);
            mAyanaView = root.findViewById(R.id.ayana_text);
        }

        private void findTithiView(ViewGroup root) {
            mTithi = root.findViewById(R.id.tithi_text);
            mTithiTime = root.findViewById(R.id.tithi_time);
            mYog = root.findViewById(R.id.yog_text);
            mYogTime = root.findViewById(R.id.yog_time);
            mNakshatra = root.findViewById(R.id.nakshatra_text);
            mNakshatraTime = root.findViewById(R.id.nakshatra_time);
            mKaran = root.findViewById(R.id.karan_text);
            mKaranTime = root.findViewById(R.id.karan_time);
        }

        private void findLunarView(ViewGroup root) {
            mAmantaView = root.findViewById(R.id.amavasya_text);
            mPurnimantaView = root.findViewById(R.id.purnimanta_text);
            mShakaView = root.findViewById(R.id.shaka_samvat_text);
            mVikramView = root.findViewById(R.id.vikram_samvat_text);
        }

        private void findFeatureView(ViewGroup root) {
            partnerText = root.findViewById(R.id.partner_text);
            kundliText = root.findViewById(R.id.kundli_text);
            zodiacText = root.findViewById(R.id.match_text);

            partner = root.findViewById(R.id.partner_image);
            kundli = root.findViewById(R.id.kundli_image);
            zodiac = root.findViewById(R.id.match_image);

            share = root.findViewById(R.id.panchang_share);
        }

        /**
         * Called when a page is built from cached data and when a response arrives; a null model
         * means the data is not here yet, so nothing is filled and the call is only logged.
         */
        private void showData() {
            if (mPanchangModel == null) {
                Logger.e(TAG, " showData() Illegal Call !!!");
                return;
            }
            showHeaderData();
            showBasicData();
            showTithiData();
            showLunarData();
            showFeatureData();
        }

        private void showHeaderData() {
            Date date = mDesiredDay.getTime();
            String todaysDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
            mTodaysDate.setText(todaysDate);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; Wednesday is 4 and reads
            // mWeeks[3].
            String todaysDay = mWeeks[mDesiredDay.get(Calendar.DAY_OF_WEEK) - 1];
            mTodaysDay.setText(todaysDay);

            // Only the page at the intent date's index gets the today title; every other page
            // copies the activity header's current text.
            if (mNumInYear == mPosition) {
                mTitleView.setText(getString(R.string.todays_panchang_title));
            } else {
                mTitleView.setText(mPanchangHeader.getText().toString());
            }
        }

        private void showBasicData() {
            mSunSignView.setText(mPanchangModel.basic.sunSign);
            mMoonSignView.setText(mPanchangModel.basic.moonSign);
            mRituView.setText(mPanchangModel.basic.ritu);
            mAyanaView.setText(mPanchangModel.basic.ayana);
        }

        private void showTithiData() {
            mTithi.setText(mPanchangModel.tithi.name);
            // The till-time resource is a format pattern that takes the end time as its argument;
            // the same pattern serves yog, nakshatra and karan.
            String till = String.format(getString(R.string.panchang_till_time), mPanchangModel.tithi.upto);
            mTithiTime.setText(till);
            mYog.setText(mPanchangModel.yog.name);
            till = String.format(getString(R.string.panchang_till_time), mPanchangModel.yog.upto);
            mYogTime.setText(till);
            mNakshatra.setText(mPanchangModel.nakshatra.name);
            till = String.format(getString(R.string.panchang_till_time), mPanchangModel.nakshatra.upto);
            mNakshatraTime.setText(till);
            mKaran.setText(mPanchangModel.karan.name);
            till = String.format(getString(R.string.panchang_till_time), mPanchangModel.karan.upto);
            mKaranTime.setText(till);
        }

        private void showLunarData() {
            // Amanta and Purnimanta each show their label and name on two lines.
            StringBuilder amantaBuilder = new StringBuilder();
            amantaBuilder.append(getString(R.string.panchang_amanta)).append("\n")
                    .append(mPanchangModel.lunarMonth.amanta.name);

            StringBuilder purnimantaBuilder = new StringBuilder();
            purnimantaBuilder.append(getString(R.string.panchang_purnimanta)).append("\n")
                    .append(mPanchangModel.lunarMonth.purnimanta.name);

            // Each hyphen in the samvat text becomes a line break, so a value with one hyphen is
            // shown on two lines after the label.
            StringBuilder vikramBuilder = new StringBuilder();
            vikramBuilder.append(getString(R.string.panchang_vikram_samvat)).append(": ")
                    .append(mPanchangModel.lunarMonth.vikram.replace("-", "\n"));

            StringBuilder shakaBuilder = new StringBuilder();
            shakaBuilder.append(getString(R.string.panchang_shaka_samvat)).append(": ")
                    .append(mPanchangModel.lunarMonth.shaka.replace("-", "\n"));

            mAmantaView.setText(amantaBuilder);
            mPurnimantaView.setText(purnimantaBuilder);
            mShakaView.setText(shakaBuilder);
            mVikramView.setText(vikramBuilder);
        }

        private void showFeatureData() {
            // Every space becomes a line break, so a two-word label is stacked on two lines under
            // its icon.
            String partnerCompatibility = getString(R.string.partner_compatibility).replace(" ", "\n");
            String createKundli = getString(R.string.create_kundli).replace(" ", "\n");
            String matchZodiac = getString(R.string.match_zodiac).replace(" ", "\n");

            partnerText.setText(partnerCompatibility);
            kundliText.setText(createKundli);
            zodiacText.setText(matchZodiac);

            // The empty default means the matching icon does nothing on click until the link
            // preference is set.
            partnerCompatibilityUrl = GeneralPreferences.getSharedPreference(
                    mContext.get(), "partner_compatibility_link", "");

            showKundliUrl = GeneralPreferences.getSharedPreference(
                    mContext.get(), "create_kundli_link", "");

            matchZodiacUrl = GeneralPreferences.getSharedPreference(
                    mContext.get(), "zodiac_match_link", "");
        }

        @Override
        public void onClick(View v) {
            // Image clicks open their link when one is set and record a count event; text clicks
            // forward to their image through performClick, so both run one path; share always
            // records and then shares.
            switch (v.getId()) {
                case R.id.partner_image:
                    if (!TextUtils.isEmpty(partnerCompatibilityUrl)) {
                        MiStatHelper.recordCountEvent("panchang_button1_click");
                        startActivity(Utils.getWebIntent(
                                GlobalPanchangDetailActivity.this, partnerCompatibilityUrl));
                    }
                    break;
                case R.id.partner_text:
                    partner.performClick();
                    break;
                case R.id.kundli_image:
                    if (!TextUtils.isEmpty(showKundliUrl)) {
                        MiStatHelper.recordCountEvent("panchang_button2_click");
                        startActivity(Utils.getWebIntent(
                                GlobalPanchangDetailActivity.this, showKundliUrl));
                    }

                    break;
                case R.id.kundli_text:
                    kundli.performClick();
                    break;
                case R.id.match_image:
                    if (!TextUtils.isEmpty(matchZodiacUrl)) {
                        MiStatHelper.recordCountEvent("panchang_button3_click");
                        startActivity(Utils.getWebIntent(
                                GlobalPanchangDetailActivity.this, matchZodiacUrl));
                    }
                    break;
                case R.id.match_text:
                    zodiac.performClick();
                    break;
                case R.id.panchang_share:
                    MiStatHelper.recordCountEvent("global_panchang_details_page", "panchang_share_click");
                    sharePanchangData();
                    break;
                default:
                    break;
            }
        }

        /**
         * Sends the visible day's panchang as a plain-text ACTION_SEND intent.
         */
        private void sharePanchangData() {
            MiStatHelper.recordCountEvent("global_panchang_details_page", "v2_share_clicked");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = "";
            // A NullPointerException from formatPanchangData, such as when nothing has been
            // received yet, is caught here, and the empty string is sent instead.
            try {
                shareBody = formatPanchangData().toString();
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            } catch (NullPointerException e) {
                e.printStackTrace();
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            startActivity(intent);
        }

        private StringBuilder formatPanchangData() {
            StringBuilder tempBuilder = null;
            // Works on a clone so the shared mDesiredDay is untouched, and takes the date from the
            // visible pager item, not from the last instantiated page: item 31 gives day 32, 1
            // February.
            Calendar currentDate = (Calendar) mDesiredDay.clone();
            currentDate.set(Calendar.DAY_OF_YEAR, mViewPager.getCurrentItem() + 1);
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(currentDate.getTime());
            String todaysDay = mWeeks[currentDate.get(Calendar.DAY_OF_WEEK) - 1];

            // A null model, from a date missing in the cache, yields an empty builder rather than
            // partial text.
            GlobalPanchangSingleCard.PanchangModel panchangModel = getModelForShare(currentDate);
            if (panchangModel != null) {
                tempBuilder = new StringBuilder(today).append(", ")
                        .append(todaysDay).append("\n")
                        .append("------------------------- \n")
                        .append(getString(R.string.panchang_vikram_samvat)).append(": ")
                        .append(panchangModel.lunarMonth.vikram).append("\n")
                        .append(getString(R.string.panchang_shaka_samvat)).append(": ")
                        .append(panchangModel.lunarMonth.shaka).append("\n")
                        .append("------------------------- \n")
                        .append(getString(R.string.panchang_purnimanta)).append(": ")
                        .append(panchangModel.lunarMonth.purnimanta.name).append("\n")
                        .append(getString(R.string.panchang_amanta)).append(": ")
                        .append(panchangModel.lunarMonth.amanta.name).append("\n")
                        .append("------------------------- \n")
                        .append(getString(R.string.panchang_sun_sign)).append(": ")
                        .append(panchangModel.basic.sunSign).append("\n")
                        .append(getString(R.string.panchang_moon_sign)).append(": ")
                        .append(panchangModel.basic.moonSign).append("\n")
                        .append(getString(R.string.panchang_ritu)).append(": ")
                        .append(panchangModel.basic.ritu).append("\n")
                        .append(getString(R.string.panchang_ayana)).append(": ")
                        .append(panchangModel.basic.ayana).append("\n")
                        .append("------------------------- \n")
                        .append(getString(R.string.panchang_tithi)).append(": ")
                        .append(panchangModel.tithi.name).append(", ")
                        .append(String.format(getString(R.string.panchang_till_time), panchangModel.tithi.upto)).append("\n")
                        .append(getString(R.string.panchang_yog)).append(": ")
                        .append(panchangModel.yog.name).append(", ")
                        .append(String.format(getString(R.string.panchang_till_time), panchangModel.yog.upto)).append("\n")
                        .append(getString(R.string.panchang_nakshatra)).append(": ")
                        .append(panchangModel.nakshatra.name).append(", ")
                        .append(String.format(getString(R.string.panchang_till_time), panchangModel.nakshatra.upto)).append("\n")
                        .append(getString(R.string.panchang_karan)).append(": ")
                        .append(panchangModel.karan.name).append(", ")
                        .append(String.format(getString(R.string.panchang_till_time), panchangModel.karan.upto));
            }
            return tempBuilder == null ? new StringBuilder() : tempBuilder;
        }

        /**
         * Looks up the given date in the cached text the same way parsePanchangData does: the
         * first element of that date's array, then the first element of its items array. A missing
         * date gives a JSONException and null; a null cache gives a NullPointerException, which
         * the share method catches.
         */
        private GlobalPanchangSingleCard.PanchangModel getModelForShare(Calendar currentDate) {
            String dateInString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(currentDate.getTime());
            try {
                JSONObject jsonObject = new JSONObject(Objects.requireNonNull(mResponseData));
                String itemData = jsonObject.getJSONArray(dateInString).getJSONObject(0)
                        .getJSONArray(ITEMS_KEY).getJSONObject(0).toString();

                return new Gson().fromJson(itemData, GlobalPanchangSingleCard.PanchangModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Moves the shared mDesiredDay to this page's day, then either parses that day from the
         * cache or starts a request; the request reads mDesiredDay as set here, so it asks for
         * this page's date.
         */
        private void checkDataForExistingDates() {
            mDesiredDay.set(Calendar.DAY_OF_YEAR, mPosition + 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            mDateInString = sdf.format(mDesiredDay.getTime());


            // A plain substring test on the whole cached text: the date counts as present if its
            // yyyy-MM-dd text appears anywhere in it.
            if (mResponseData == null || !mResponseData.contains(mDateInString)) {
                // Cleared so showData, called next through init, leaves this page blank instead of
                // showing the previous page's model.
                mPanchangModel = null;
                mLoadingView.startLoading();
                startQuery();
            } else {
                // needUpdateData is false because init fills the views right after this returns.
                parsePanchangData(mResponseData, false);
            }
        }

        private void startQuery() {
            try {
                CalendarRequestInterface request = RetrofitGenerator.createRequest();
                // Request parameters come from mDesiredDay, so the query asks for whatever date
                // the last instantiated page set there.
                String url = GlobalRequestUtils.getSignUrl(mContext.get(), CUSTOM_CARD_LIST_URL,
                        GlobalRequestUtils.getCalendarCardListParams(mDesiredDay));

                // Created here so it captures mDateInString at the moment the request is sent.
                CallBack.ResponseListener responseListener = new ResponseListener();

                JSONArray panchangCard = new JSONArray("[\"" + PANCHANG_CARD + "\"]");
                request.getCustomCardList(url,
                        GlobalRequestUtils.generateResponseBodyFromObject(panchangCard))
                        .enqueue(new CallBack(responseListener));
            } catch (Exception e) {
                // Any failure while building or sending the request is only logged, without
                // calling loadFailed.
                Logger.e(TAG, "startQuery() ", e);
            }
        }

        /**
         * Extracts the model for mDateInString from a response text: the first object of that
         * date's array, then the first object of its items array. On success it stops the loader;
         * with needUpdateData it also fills the current views and rebuilds all pages. A missing
         * date or another shape throws JSONException, which is printed and leaves the model and
         * loader unchanged.
         */
        private void parsePanchangData(String response, boolean needUpdateData) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String itemData = jsonObject.getJSONArray(mDateInString).getJSONObject(0)
                        .getJSONArray(ITEMS_KEY).getJSONObject(0).toString();
                mPanchangModel = new Gson().fromJson(itemData, GlobalPanchangSingleCard.PanchangModel.class);

                mLoadingView.finishLoading();

                if (needUpdateData) {
                    showData();
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private class ResponseListener implements CallBack.ResponseListener {
            /**
             * Snapshot of the date this request was made for, taken when startQuery constructs the
             * listener; other pages may overwrite mDateInString before the reply arrives.
             */
            private final String mQueryDate = mDateInString;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String encodedData = response.getString("data");
                    String decryptedData = RequestUtils.decryptData(encodedData);
                    // Each response's dates are added to the cached text, so every page already
                    // answered is rebuilt from it without a new query.
                    JSONObject merged = new JSONObject(mResponseData == null ? "{}" : mResponseData);
                    JSONObject received = new JSONObject(decryptedData);
                    // Keys from the new response replace same-named keys in the cache; all other
                    // keys are kept.
                    for (java.util.Iterator<String> keys = received.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        merged.put(key, received.get(key));
                    }
                    mResponseData = merged.toString();

                    // Restores the requested date so parsePanchangData reads the entry this
                    // request was for, not the date of a page built while it was pending.
                    mDateInString = mQueryDate;
                    // true because the page was already built blank; notifyDataSetChanged then
                    // re-instantiates all pages from the merged cache.
                    parsePanchangData(mResponseData, true);
                } catch (Exception e) {
                    // Any exception while reading, decrypting or merging is only logged, without
                    // calling loadFailed.
                    Logger.e(TAG, "onResponse() ", e);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                Logger.e(TAG, "ResponseListener:" + error.getMessage());
                // Marks the loader as failed; a refresh from it goes to the listener set in
                // initLoading, which calls startQuery again.
                mLoadingView.loadFailed();
            }
        }
    }
}
