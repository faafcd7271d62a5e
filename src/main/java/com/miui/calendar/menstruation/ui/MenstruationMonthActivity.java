/*
 * Shows a month calendar for recording period days, with a summary card, average length and cycle
 * statistics, and one action button whose meaning depends on the selected date. Each read from the
 * repository runs on a thread-pool task that holds the activity through a weak reference and hands
 * its result back through a small callback interface. The selected date is kept in mSelectedDate
 * and mirrored into the pager. Changing it reloads the button mode and the end-date range, and
 * each page change reloads the month's marks. The activity also acts as its own LifecycleOwner by
 * advancing a LifecycleRegistry in its callbacks, so the repository observer registered in
 * initDaysAndCycleData can refresh the card, marks, button and range whenever the stored records
 * change.
 */
package com.miui.calendar.menstruation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.menstruation.monthview.CalendarMonthFilter;
import com.miui.calendar.menstruation.monthview.CalendarMonthPager;
import com.miui.calendar.menstruation.monthview.OnPageChangeListenerAdapter;
import com.miui.calendar.menstruation.repository.BriefModeInfo;
import com.miui.calendar.menstruation.repository.MenstruationDateRecord;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.TodayBrief;
import com.miui.calendar.menstruation.util.BriefGenerator;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.picker.DatePickerDialog;
import com.miui.calendar.picker.NumberPickerView;
import com.miui.calendar.picker.SpinnerDatePicker;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;
import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AlertDialog;

/**
 * 经期月视图页面
 */
public class MenstruationMonthActivity extends BaseActivity implements View.OnClickListener, LifecycleOwner {

    /**
     * Log tag passed to Logger in doClickEventByState.
     */
    private static final String TAG = "MenstruationHomeFragment";
    /**
     * 跳转日期选择框可选的年份范围
     */
    private static final int DEFAULT_START_YEAR = 1900;
    /**
     * Upper bound for the jump dialog; openJumpDateDialog turns it into 31 December of this year,
     * and the lower bound into 1 January of DEFAULT_START_YEAR.
     */
    private static final int DEFAULT_END_YEAR = 2100;

    /**
     * Request codes that loadConfirmDialog uses to choose which delete runs when the user
     * confirms; the two values only need to differ.
     */
    private static final int REQ_START_DELETE_CONFIRM = 12;
    private static final int REQ_END_DELETE_CONFIRM = 13;



    /**
     * 月视图相关
     */
    private CalendarMonthPager mMonthPager;
    private TextView mTvCurPageMonth;
    private TextView mBtnPanel;
    private TextView mAvgDays;
    private TextView mAvgCycleDays;
    /**
     * 提示信息相关
     */
    private TextView mInfoTitle;
    private TextView mInfoSubTitle;

    /**
     * 回到今日按钮
     */
    private TextView mTvGoToday;

    /**
     * 日期数据
     */
    private Date mSelectedDate = new Date();
    /**
     * Dates of recorded period days (style 2), refilled in place by collectSingedDate and handed
     * to the month filter.
     */
    private List<Date> mSingedList;
    /**
     * Dates of predicted period days (style 1), refilled the same way as mSingedList.
     */
    private List<Date> mFutureSingedList;
    /**
     * Holds exactly two lists in fixed order, index 0 the recorded list and index 1 the predicted
     * list; doLoadSingedData reads them back by these indices.
     */
    private List<List<Date>> mAllDateLists;

    /**
     * Filter shared with the pager; the pager redraws its day styles from it after
     * notifyDateTypeFilterChange.
     */
    private CalendarMonthFilter mMonthFilter;

    /**
     * 当前日期对应操作模式
     */
    private int mCurOperationMode = 0;

    /**
     * 最近一次加载请求的序号，只应用最新请求的结果
     */
    private int mSingedLoadId = 0;
    /**
     * Separate counter for doLoadOperationData, so month-mark loads and button-mode loads never
     * cancel each other's results.
     */
    private int mOperationLoadId = 0;

    /**
     * Registry that backs getLifecycle; its state is advanced by hand in onCreate, onStart,
     * onResume and onDestroy.
     */
    private LifecycleRegistry mLifecycleRegistry;

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Created lazily so that getLifecycle never returns null, even if it is called before
        // onCreate reaches its own assignment.
        if (mLifecycleRegistry == null) {
            mLifecycleRegistry = new LifecycleRegistry(this);
        }
        return mLifecycleRegistry;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果在不可用的地区，则跳入AllInOne的界面
        if (!MenstruationUtils.checkForAvailableRegion()) {
            // In an unsupported region the activity redirects and finishes before setContentView,
            // so none of the views or the registry are set up; onStart then runs with
            // mLifecycleRegistry possibly still null.
            startActivity(new Intent(this, AllInOneActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_menstruation_month_view);
        // Replaces any registry created lazily by getLifecycle, so the CREATED state is set on the
        // instance that observers attached later will use.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        // Order matters: initMonthPanel installs the filter and starts the first loads, and
        // initDaysAndCycleData then registers the records observer, which reads mSelectedDate and
        // the views created above.
        initActionBar();
        initBriefInfo();
        initMonthPanel();
        initDaysAndCycleData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moving to STARTED lets the records observer from initDaysAndCycleData start receiving
        // updates; the brief card and average figures are re-read on every start so edits made in
        // the settings screen show up on return.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        loadBriefData();
        loadDaysAndCycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the jump dialog so it does not outlive the visible activity;
        // openJumpDateDialog builds a new one each time.
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initMonthPanel() {
        // Binds the month header, the today shortcut and the action button to onClick, gives them
        // press feedback, and wires the pager before the first data load.
        mTvCurPageMonth = findViewById(R.id.tv_cur_page_month);
        mTvCurPageMonth.setOnClickListener(this);
        applyTextFontWeight(mTvCurPageMonth);
        mTvGoToday = findViewById(R.id.tv_go_today);
        mTvGoToday.setOnClickListener(this);
        mMonthPager = findViewById(R.id.month_pager);
        mBtnPanel = findViewById(R.id.tv_btn_in_month_panel);
        applyPressedTintStyle(mTvCurPageMonth, mTvGoToday, mBtnPanel);
        FolmeUtils.setFolmeCommon(mBtnPanel);
        mBtnPanel.setOnClickListener(this);

        // initMonthPager must run first: updateTitleDate reads the pager's current view date, and
        // the callbacks started by onLoadData write into mMonthFilter, which initMonthPager
        // creates.
        initMonthPager();
        updateTitleDate();
        onLoadData();

        // The accessibility description is built once from the page shown at startup and is not
        // rebuilt on later page changes.
        String formattedDate = Utils.getCustomFormattedDate(this, getString(R.string.simple_date_format),
                mMonthPager.getCurrentViewDate().getTime());
        String contentDesc = String.format(getString(R.string.tb_mens_month_panel_title), formattedDate);
        mTvCurPageMonth.setContentDescription(contentDesc);

        // 月视图本身不响应点击，点击交互只在按钮区域
        mMonthPager.setClickable(false);
        mMonthPager.setOnClickListener(null);
    }

    private void initActionBar() {
        // Without an action bar the settings entry is not added at all.
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setExpandState(0);
        actionBar.setResizable(true);

        // The settings button is created in code and placed as the action bar's end view; clicking
        // it records a count event and opens MenstruationSettingsActivity.
        ImageButton settingsButton = new ImageButton(this);
        settingsButton.setId(R.id.action_done);
        settingsButton.setBackgroundResource(R.drawable.mens_settings);
        actionBar.setEndView(settingsButton);
        actionBar.setTitle(R.string.menstrual_assistant);
        settingsButton.setOnClickListener(view -> {
            MiStatHelper.recordCountEvent("ptracker_settings_clicked");
            Intent intent = new Intent(this, MenstruationSettingsActivity.class);
            startActivity(intent);
        });
    }

    private void applyTextFontWeight(@NonNull TextView textView) {
        // Scale 1 for both press and release means the header does not shrink when touched; the
        // touch style only drives the variable-font feedback set up on the next lines.
        ITouchStyle tintStyle = Folme.useAt(textView).touch();
        tintStyle.setScale(1F, ITouchStyle.TouchType.DOWN).
                setScale(1F, ITouchStyle.TouchType.UP);
        tintStyle.useVarFont(textView,0, 4, 5);
        tintStyle.handleTouchOf(textView);
    }

    /**
     * Varargs form that applies the same press style to each view in turn.
     */
    private void applyPressedTintStyle(@NonNull View... viewArray) {
        for (View view : viewArray) {
            applyPressedTintStyle(view);
        }
    }

    /**
     * Press style with scale fixed at 1 for down and up, so the touch handler adds feedback
     * without resizing the view.
     */
    public static void applyPressedTintStyle(@NonNull View view) {
        Folme.useAt(view).touch()
                .setScale(1F, ITouchStyle.TouchType.DOWN)
                .setScale(1F, ITouchStyle.TouchType.UP)
                .handleTouchOf(view);
    }

    private void initMonthPager() {
        // A fresh filter is installed before any data loads, so the pager draws no marks until the
        // first signed-data result arrives.
        mMonthFilter = new CalendarMonthFilter();
        mMonthPager.updateDateTypeFilter(mMonthFilter);
        // If the pager already has a selection it wins and is copied into mSelectedDate; otherwise
        // the pager takes the activity's default, today.
        if (mMonthPager.getSelectedDate() == null) {
            mMonthPager.setSelectDate(mSelectedDate, false);
        } else {
            mSelectedDate = mMonthPager.getSelectedDate();
        }
        // When the user taps a day, the button mode and the end-date range are reloaded for that
        // day; the month marks stay as they are because the page has not changed.
        mMonthPager.setOnSelectDateListener((monthView, date) -> {
            mSelectedDate = date;
            updateImageBtn();
            doLoadOperationData(mSelectedDate.getTime());
            updateChangeDateRange();
        });

        // Captured once, so each offset passed to updateStatOffset is measured from the page shown
        // at startup, not from the previous page.
        int lastPosition = mMonthPager.getCurrentItem();
        mMonthPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                updateTitleDate();
                doLoadSingedData();
                updateSelectIndicator(position);
                // Example: starting at page 100, swiping to page 97 passes -3 and to page 102
                // passes 2.
                updateStatOffset(mMonthPager.getCurrentItem() - lastPosition);
            }
        });
    }

    @SuppressLint("NewApi")
    private void updateChangeDateRange() {
        // The result replaces mDateRange, which showModifyEndTimeDialog later uses as the picker
        // bounds.
        ChangeLastDateTask changeLastDateTask = new ChangeLastDateTask(new WeakReference<>(this),
                mSelectedDate.getTime(), dateRange -> mDateRange = dateRange);
        changeLastDateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * 日历数据加载
     */
    private void onLoadData() {
        // Builds new lists and a new container each call; the two inner lists are the same objects
        // that collectSingedDate later clears and refills.
        mAllDateLists = new ArrayList<>();
        mSingedList = new ArrayList<>();
        mFutureSingedList = new ArrayList<>();
        mAllDateLists.add(mSingedList);
        mAllDateLists.add(mFutureSingedList);

        doLoadSingedData();
        doLoadOperationData(mSelectedDate.getTime());
    }

    /**
     * 更新标题显示的年月
     */
    @SuppressLint("NewApi")
    private void updateTitleDate() {
        // Formats the month on the current page, not the selected date, and announces it so that
        // screen readers hear the new month after a swipe.
        String skeleton = getString(R.string.date_format_y_m);
        Calendar complexCalendar = Calendar.getInstance();
        complexCalendar.setTimeInMillis(mMonthPager.getCurrentViewDate().getTime());
        String customDateFormat = Utils.getCustomDateFormat(this, skeleton,
                getString(R.string.custom_short_m_format), getString(R.string.custom_year_format), complexCalendar);
        mTvCurPageMonth.setText(customDateFormat);
        mTvCurPageMonth.announceForAccessibility(customDateFormat);
    }

    /**
     * 加载当月所有日期的经期状态
     */
    @SuppressLint("NewApi")
    private void doLoadSingedData() {
        // Each call takes a new id; a result whose id is no longer current is dropped. For
        // example, if pages change twice quickly, ids 5 and 6 are issued and only the load with id
        // 6 updates the filter.
        final int requestId = ++mSingedLoadId;
        LoadSingedDateInfo onLoadCompleteListener = (singedList) -> {
            if (requestId != mSingedLoadId) {
                return;
            }
            // The lists are refilled in place, so the filter receives the same list objects and
            // notifyDateTypeFilterChange makes the pager redraw them.
            collectSingedDate(singedList);
            mMonthFilter.setSignedDate(mAllDateLists.get(0));
            mMonthFilter.setFutureSignedDate(mAllDateLists.get(1));
            mMonthPager.notifyDateTypeFilterChange();
        };

        // The query covers only the month on the current page.
        long startTime = mMonthPager.getCurMonthStartTime();
        long endTime = mMonthPager.getCurMonthEndTime();
        SignedDataTask loadSingedDataTask = new SignedDataTask(new WeakReference<>(this), startTime,
                endTime, onLoadCompleteListener);
        loadSingedDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * 翻页时保持选中日期的日号，若超出目标月份的天数则取该月最后一天
     * @param pageIndex currentPagerIndex
     */
    private void updateSelectIndicator(int pageIndex) {
        // Keeps the day of month across pages and clamps it to the target month's length. For
        // example, 31 January moved to February becomes 28 February, or 29 February in a leap
        // year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelectedDate);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        Date targetDateWithSameYearMonth = mMonthPager.positionToDate(pageIndex);
        calendar.setTime(targetDateWithSameYearMonth);
        int actualMaximumDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDayOfMonth = Math.min(actualMaximumDaysOfMonth, dayOfMonth);
        calendar.set(Calendar.DAY_OF_MONTH, minDayOfMonth);
        mSelectedDate = calendar.getTime();
        // Passes false to setSelectDate when moving the selection along with a page change.
        mMonthPager.setSelectDate(mSelectedDate, false);
    }

    /**
     * Leftmost and rightmost page offsets reached since startup, in pages relative to the first
     * page shown; updateStatOffset keeps them as a running minimum and maximum.
     */
    private int mMinLeftOffSet = 0;
    private int mMaxRightOffSet = 0;
    /**
     * 记录翻页相对初始页的最左与最右偏移
     * @param statOffset int
     */
    private void updateStatOffset(int statOffset) {
        // Example: offsets -2, 3 and then 1 leave mMinLeftOffSet at -2 and mMaxRightOffSet at 3;
        // both start at 0, so the minimum never goes above 0 and the maximum never below 0.
        mMaxRightOffSet = Math.max(statOffset, mMaxRightOffSet);
        mMinLeftOffSet = Math.min(statOffset, mMinLeftOffSet);
    }

    private void updateImageBtn() {
        // The today shortcut is shown only while the selection is on a day other than the current
        // one.
        if (!TimeUtils.isSameDay(new Date(), mSelectedDate)) {
            mTvGoToday.setVisibility(View.VISIBLE);
        } else {
            mTvGoToday.setVisibility(View.GONE);
        }
        // In Chinese the shortcut shows the word for today; otherwise it shows today's day of
        // month, such as "7", regardless of the selected date.
        if (LocalizationUtils.isChineseLanguage()) {
            mTvGoToday.setText(R.string.homepage_today);
        } else {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            mTvGoToday.setText(String.valueOf(day));
        }
    }

    @SuppressLint("NewApi")
    private void doLoadOperationData(long dateMillis) {
        // The same latest-request rule as doLoadSingedData, using its own counter; a null mode is
        // also ignored, so the button keeps its previous state.
        final int requestId = ++mOperationLoadId;
        DateOperation operation = integer -> {
            if (integer == null || requestId != mOperationLoadId) {
                return;
            }
            // Stored so that a later tap on the action button runs the action matching the mode
            // the button currently shows.
            mCurOperationMode = integer;
            updateBtnByState(mCurOperationMode);
        };
        DateOperationTask dateOperationTask = new DateOperationTask(new WeakReference<>(this),
                dateMillis, operation);
        dateOperationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * 将经期记录按样式分为已标记日期(2)和预测日期(1)，供月视图使用
     * @param singedList List of MenstruationDateRecord
     */
    private void collectSingedDate(List<MenstruationDateRecord> singedList) {
        // Clears before filling, so a null or empty result removes all marks for the month; style
        // values other than 1 and 2 are skipped.
        mSingedList.clear();
        mFutureSingedList.clear();
        for (int i = 0; singedList != null && i < singedList.size(); i++) {
            MenstruationDateRecord dateRecord = singedList.get(i);
            int dateStyleMode = dateRecord.getDateStyleMode();
            if (dateStyleMode == 2) {
                mSingedList.add(new Date(dateRecord.getDateNum().getTimeInMillis()));
            }
            if (dateStyleMode == 1) {
                mFutureSingedList.add(new Date(dateRecord.getDateNum().getTimeInMillis()));
            }
        }
    }

    /**
     * 更新按钮状态，具体反应为按钮的背景、文字、按钮可点击状态
     * @param mode 当前日期的操作模式，0 表示未来日期不可记录
     */
    @SuppressLint("NewApi")
    private void updateBtnByState(int mode) {
        // Modes 1 to 7 choose the label, and all of them then share the blue clickable styling
        // below; mode 0 returns early because showFutureBtn applies its own plain, non-clickable
        // look. Values above 7 keep the previous label but still get the clickable styling.
        switch (mode) {
            case 0:
                showFutureBtn();
                return;
            case 1:
                mBtnPanel.setText(R.string.mark_start);
                mBtnPanel.setContentDescription(getString(R.string.mark_start));
                break;
            case 2:
                mBtnPanel.setText(R.string.mark_end);
                mBtnPanel.setContentDescription(getString(R.string.mark_end));
                break;
            case 3:
            case 4:
                mBtnPanel.setText(R.string.cancel_mark_start);
                mBtnPanel.setContentDescription(getString(R.string.cancel_mark_start));
                break;
            case 5:
            case 6:
                mBtnPanel.setText(R.string.cancel_mark_end);
                mBtnPanel.setContentDescription(getString(R.string.cancel_mark_end));
                break;
            case 7:
                mBtnPanel.setText(R.string.modify_end_date);
                mBtnPanel.setContentDescription(getString(R.string.modify_end_date));
                break;
            default:
                break;
        }
        // Restores the styling that showFutureBtn removes: text size, white text, blue background
        // and clickability.
        android.content.res.Resources res = getResources();
        mBtnPanel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_15_3));
        mBtnPanel.setTextColor(res.getColor(R.color.white));
        mBtnPanel.setBackgroundResource(R.drawable.btn_bg_blue);
        mBtnPanel.setClickable(true);
    }

    @SuppressLint({"NewApi"})
    private void doClickEventByState(int mode) {
        Logger.d(TAG, "doClickEventByState: " + mode);
        // Guard before any repository write, since every case below uses the selected date's time.
        if (mSelectedDate == null) {
            Logger.w(TAG, "doClickEventByState: mSelectedDate is null");
            return;
        }
        // Modes 1, 2, 3 and 5 write to the repository at once; modes 4 and 6 ask for confirmation
        // first and delete only in the dialog's callback; mode 7 opens the end-date picker.
        switch (mode) {
            case 0:
                showFutureBtn();
                return;
            case 1:
                MenstruationRepo.getInstance(this).markBegin(mSelectedDate.getTime());
                MiStatHelper.recordCountEvent("ptracker_period_start_clicked");
                break;
            case 2:
                MenstruationRepo.getInstance(this).markEnd(mSelectedDate.getTime());
                MiStatHelper.recordCountEvent("ptracker_period_end_clicked");
                break;
            case 3:
                MenstruationRepo.getInstance(this).cancelMarkBegin(mSelectedDate.getTime());
                break;
            case 4:
                loadConfirmDialog(getString(R.string.delete_menstruation_record_confirm), REQ_START_DELETE_CONFIRM);
                break;
            case 5:
                MenstruationRepo.getInstance(this).cancelMarkEnd(mSelectedDate.getTime());
                break;
            case 6:
                loadConfirmDialog(getString(R.string.delete_menstruation_record_confirm), REQ_END_DELETE_CONFIRM);
                break;
            case 7:
                showModifyEndTimeDialog();
                break;
        }
        // After any mode other than 0, the month marks and the button mode are reloaded and alarms
        // rescheduled, even when only a dialog was opened.
        doLoadSingedData();
        doLoadOperationData(mSelectedDate.getTime());
        CalendarAlarmUtils.rescheduleAlarm(this);
    }

    @SuppressLint("NewApi")
    private void showFutureBtn() {
        // Turns the action button into a plain, non-clickable notice in smaller grey text, since
        // nothing can be recorded for this date.
        android.content.res.Resources res = getResources();
        mBtnPanel.setClickable(false);
        mBtnPanel.setText(getString(R.string.unable_record_future_menstruation));
        mBtnPanel.setContentDescription(getString(R.string.unable_record_future_menstruation));
        mBtnPanel.setBackground(null);
        mBtnPanel.setTextColor(getColor(R.color.menses_month_view_no_record_future_text_color));
        mBtnPanel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.font_12));
    }

    @SuppressLint("NewApi")
    private void showModifyEndTimeDialog() {
        // A custom-layout dialog that cannot be cancelled from outside; only its two buttons close
        // it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.menstruation_change_date_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog changeDateDialog = builder.create();
        changeDateDialog.setCancelable(false);
        changeDateDialog.show();

        SpinnerDatePicker changeEndTimeDatePicker = view.findViewById(R.id.picker_change_date);
        TextView positiveBtn = view.findViewById(R.id.dialog_positive_button);
        TextView negativeBtn = view.findViewById(R.id.dialog_negative_button);
        Calendar dat = Calendar.getInstance();

        // Bounds come from the last ChangeLastDateTask result for the selected date, with element
        // 0 as the minimum and element 1 as the maximum.
        changeEndTimeDatePicker.setDateRange(mDateRange[0], mDateRange[1]);
        dat.setTimeInMillis(mSelectedDate.getTime());

        int year = dat.get(Calendar.YEAR);
        int month = dat.get(Calendar.MONTH);
        int day = dat.get(Calendar.DAY_OF_MONTH);

        // The picker starts on the selected date; the Calendar month field is zero-based, so
        // January is 0.
        changeEndTimeDatePicker.updateDate(year, month, day);

        // The picker's inner columns are looked up by library ids so each one can carry a spoken
        // description of its current value.
        NumberPickerView yearPickerView = changeEndTimeDatePicker.findViewById(miuix.appcompat.R.id.year);
        NumberPickerView monthPickerView = changeEndTimeDatePicker.findViewById(miuix.appcompat.R.id.month);
        NumberPickerView dayPickerView = changeEndTimeDatePicker.findViewById(miuix.appcompat.R.id.day);

        yearPickerView.setContentDescription(getString(R.string.tb_picker_year, year));
        monthPickerView.setContentDescription(getString(R.string.tb_picker_month, month + 1));
        dayPickerView.setContentDescription(getString(R.string.tb_picker_day, day));

        // dat tracks the picked date; the month is zero-based, so 1 is added to give a spoken
        // number such as 3 for March. The time of day in dat stays as it was when the dialog
        // opened.
        changeEndTimeDatePicker.setOnDateChangedListener((view1, year1, monthOfYear, dayOfMonth) -> {
            dat.set(year1, monthOfYear, dayOfMonth);
            yearPickerView.setContentDescription(getString(R.string.tb_picker_year, year1));
            monthPickerView.setContentDescription(getString(R.string.tb_picker_month, monthOfYear + 1));
            dayPickerView.setContentDescription(getString(R.string.tb_picker_day, dayOfMonth));
        });

        negativeBtn.setOnClickListener(view12 -> changeDateDialog.dismiss());

        // Saves the new end date for the selected record and reschedules alarms; the month view
        // itself is refreshed by the records observer in initDaysAndCycleData.
        positiveBtn.setOnClickListener(view1 -> {
            MenstruationRepo.getInstance(this).modifyEndDate(mSelectedDate.getTime(), dat.getTimeInMillis());
            CalendarAlarmUtils.rescheduleAlarm(this);
            changeDateDialog.dismiss();
        });
    }

    /**
     * The current jump dialog, kept so it can be dismissed in onPause or before a new one opens.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Date type last returned by the jump dialog; it is passed back as the initial type when the
     * dialog is reopened.
     */
    private int mDateType;
    /**
     * Minimum and maximum times for the end-date picker, replaced by each ChangeLastDateTask
     * result.
     */
    private long[] mDateRange = new long[2];
    /**
     * 展示跳转选择日期框
     */
    private void openJumpDateDialog() {
        // Opens on the selected date in the app's time zone and jumps the pager to whatever date
        // is confirmed.
        Time currTime = new Time(Utils.getTimeZone(this));
        currTime.set(mSelectedDate.getTime());
        DatePickerDialog.OnDateSetListener listener = (picker, currDateType, which, startYear, startMonth, startDay, extra) -> {
            mDateType = currDateType;
            jumpToDate(startYear, startMonth, startDay);
        };

        int initYear = currTime.getYear();
        int initMonth = currTime.getMonth();
        int initDay = currTime.getMonthDay();

        // Only one jump dialog exists at a time.
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        mDatePickerDialog = new DatePickerDialog(this, listener, mDateType, initYear, initMonth, initDay);
        // The lunar switch is offered only when the remembered date type is 1.
        mDatePickerDialog.enableLunarSwitcher(mDateType == 1);
        mDatePickerDialog.setTitle(R.string.menstruation_select_date);
        // Only year, month and day are set, so both limits keep the current time of day.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, DEFAULT_START_YEAR);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        mDatePickerDialog.setMinDate(minDate.getTimeInMillis());
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, DEFAULT_END_YEAR);
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);
        mDatePickerDialog.setMaxDate(maxDate.getTimeInMillis());
        mDatePickerDialog.show();
    }

    /**
     * The time of day is taken from now; only the calendar date matters to the pager.
     */
    private void jumpToDate(int year, int month, int day) {
        Calendar jump = Calendar.getInstance();
        jump.set(Calendar.YEAR, year);
        jump.set(Calendar.MONTH, month);
        jump.set(Calendar.DAY_OF_MONTH, day);
        mMonthPager.setSelectDate(jump.getTime(), false);
    }

    @SuppressLint({"NonConstantResourceId", "NewApi"})
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onClick(View view) {
        // Case labels are resource ids; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.tv_go_today:
                mMonthPager.setSelectDate(new Date(), false);
                break;
            case R.id.tv_cur_page_month:
                openJumpDateDialog();
                break;
            case R.id.tv_btn_in_month_panel:
                // Acts on the mode from the most recent operation load, which matches the button
                // label currently shown.
                doClickEventByState(mCurOperationMode);
                break;
            default:
        }
    }

    /**
     * 删除记录确认弹框，可复用
     */
    private void loadConfirmDialog(String content, int reqCode) {
        // Reuses the authorization dialog layout: its own button row, title and subtitle are
        // hidden and only the description and a confirm/cancel pair are shown.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.menstruation_auth_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        AlertDialog confirmDialog = builder.create();
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        TextView title = view.findViewById(miuix.nest.R.id.title);
        TextView menstruationSubTitle = view.findViewById(R.id.menstruation_sub_title);
        TextView descText = view.findViewById(R.id.description_text);
        LinearLayout buttonLayoutAuth = view.findViewById(R.id.button_layout_auth);
        LinearLayout buttonLayoutDialog = view.findViewById(R.id.button_layout_dialog);
        buttonLayoutAuth.setVisibility(View.GONE);
        buttonLayoutDialog.setVisibility(View.VISIBLE);

        title.setVisibility(View.GONE);
        menstruationSubTitle.setVisibility(View.GONE);
        descText.setText(content);

        TextView btnAgree = view.findViewById(R.id.dialog_positive_button);
        TextView btnReject = view.findViewById(R.id.dialog_negative_button);
        // reqCode chooses the delete; any other code just closes the dialog.
        btnAgree.setOnClickListener(view1 -> {
            if (reqCode == REQ_END_DELETE_CONFIRM) {
                doEndDeleteRecord();
            } else if (reqCode == REQ_START_DELETE_CONFIRM) {
                doStartDeleteRecord();
            }
            confirmDialog.dismiss();
        });
        btnReject.setOnClickListener(view12 -> confirmDialog.dismiss());
    }

    private void doEndDeleteRecord() {
        // Deletes using the date that is selected when the user confirms, then refreshes the
        // button mode and alarms.
        long clickTime = mSelectedDate.getTime();
        MenstruationRepo.getInstance(this).cancelMarkEnd(clickTime);
        doLoadOperationData(clickTime);
        CalendarAlarmUtils.rescheduleAlarm(this);
    }

    private void doStartDeleteRecord() {
        // Same as doEndDeleteRecord but removes the start mark.
        long clickTime = mSelectedDate.getTime();
        MenstruationRepo.getInstance(this).cancelMarkBegin(clickTime);
        doLoadOperationData(clickTime);
        CalendarAlarmUtils.rescheduleAlarm(this);
    }

    @Override
    protected void onDestroy() {
        // Null check because onCreate can finish early in an unsupported region before the
        // registry is created.
        super.onDestroy();
        if (mLifecycleRegistry != null) {
            mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    /*
     * 以下是brief 相关的code
     * */
    private void initBriefInfo() {
        // The two text views filled by loadBriefData.
        mInfoTitle = findViewById(R.id.tv_brief_title);
        mInfoSubTitle = findViewById(R.id.tv_brief_subtitle);
    }

    @SuppressLint("NewApi")
    private void loadBriefData() {
        // A null brief falls back to the placeholder string for both lines.
        BriefDataListener briefDataTask = (todayBrief) -> {
            String mainInfo = getString(R.string.stub_string);
            String subInfo = getString(R.string.stub_string);
            if (todayBrief != null) {
                mainInfo = todayBrief.getTitle();
                subInfo = todayBrief.getSubTitle();
            }
            mInfoTitle.setText(mainInfo);
            mInfoSubTitle.setText(subInfo);
        };
        // The task reads the stored averages itself, so it shows whatever the preferences hold
        // when it runs.
        BriefAsyncTask claTask = new BriefAsyncTask(new WeakReference<>(this), briefDataTask);
        claTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
    /**
     * 以上是brief 相关的code
     */

    private void initDaysAndCycleData() {
        // Each change to the stored records toggles the history entry, which shows only when at
        // least one record exists, and reloads the brief, the month marks, the button mode and the
        // end-date range.
        mAvgDays = findViewById(R.id.tv_avg_days_unit);
        mAvgCycleDays = findViewById(R.id.tv_cycle_days_unit);
        TextView mHistoricalRecords = findViewById(R.id.mens_all_record_button);
        // The observer is bound to this activity as lifecycle owner, so updates depend on the
        // registry states set in the lifecycle callbacks.
        MenstruationRepo.getInstance(this).getAllRecords().observe(this, signedList -> {
            if (signedList != null && signedList.size() > 0) {
                mHistoricalRecords.setVisibility(View.VISIBLE);
            } else {
                mHistoricalRecords.setVisibility(View.GONE);
            }
            loadBriefData();
            doLoadSingedData();
            doLoadOperationData(mSelectedDate.getTime());
            updateChangeDateRange();
        });
        FolmeUtils.setFolmeCommon(mHistoricalRecords);
        mHistoricalRecords.setOnClickListener(v -> startActivity(new Intent(this,
                MenstruationAllRecordsActivity.class)));
    }

    /**
     * Defaults are 0 period days and a 28-day cycle; for example, a stored cycle of 30 is shown
     * through the plural resource as a count of 30 days.
     */
    private void loadDaysAndCycleData(){
        int averageDays = GeneralPreferences.getSharedPreference(this,
                "menstruation_days", 0);
        int averageCycleDays = GeneralPreferences.getSharedPreference(this,
                "cycle_days", 28);
        mAvgDays.setText(getResources().getQuantityString(R.plurals.day_index, averageDays, averageDays));
        mAvgCycleDays.setText(getResources().getQuantityString(R.plurals.day_index, averageCycleDays, averageCycleDays));
    }


    /**
     * 经期信息获取
     */
    @SuppressLint("NewApi")
    static class SignedDataTask extends AsyncTask<Void, Void, List<MenstruationDateRecord>> {
        /**
         * Loads the record styles for one time span in the background and passes the list,
         * possibly null, to the listener on the main thread.
         */
        private WeakReference<Context> context;
        private long startTime;
        private long endTime;
        private LoadSingedDateInfo listener;

        public SignedDataTask(WeakReference<Context> context, long startTime, long endTime,
                                                 LoadSingedDateInfo listener) {
            this.context = context;
            this.startTime = startTime;
            this.endTime = endTime;
            this.listener = listener;
        }

        @Override
        protected List<MenstruationDateRecord> doInBackground(Void... voids) {
            // Returns the repository's day records between the two bounds, which collectSingedDate
            // later splits by style.
            return MenstruationRepo.getInstance(context.get()).getDateModesList(startTime, endTime);
        }

        @Override
        protected void onPostExecute(List<MenstruationDateRecord> menstruationDaoList) {
            super.onPostExecute(menstruationDaoList);
            listener.onLoadComplete(menstruationDaoList);
        }
    }

    /**
     * 月视图经期数据通过回调返回
     */
    public interface LoadSingedDateInfo {
        /**
         * Receives the month's records on the main thread; doLoadSingedData's implementation drops
         * results from stale requests.
         */
        void onLoadComplete(List<MenstruationDateRecord> daoList);
    }

    /**
     * 日期操作模式数据获取
     */
    @SuppressLint("NewApi")
    static class DateOperationTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Looks up the operation mode for one day; the mode chooses the button label and the click
         * action.
         */
        private WeakReference<Context> context;
        private long timestamp;
        private DateOperation listener;

        public DateOperationTask(WeakReference<Context> context, long timestamp, DateOperation listener) {
            this.context = context;
            this.timestamp = timestamp;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The time is moved to the start of its day before the lookup, so any time within the
            // selected day gives the same mode.
            long timeStamp = TimeUtils.setTimeZeroOClock(timestamp);
            return MenstruationRepo.getInstance(context.get()).getDateOperation(timeStamp);
        }
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            listener.onLoadComplete(integer);
        }
    }

    /**
     * Receives the mode, possibly null, on the main thread.
     */
    public interface DateOperation {
        void onLoadComplete(Integer mode);
    }

    /**
     * Fetches the allowed range for changing the end date of the record around the given time;
     * showModifyEndTimeDialog uses the result as picker bounds.
     */
    @SuppressLint("NewApi")
    static class ChangeLastDateTask extends AsyncTask<Void, Void, long[]> {
        private WeakReference<Context> context;
        private long timestamp;
        private ChangeEndDate listener;

        public ChangeLastDateTask(WeakReference<Context> context, long timestamp, ChangeEndDate listener) {
            this.context = context;
            this.timestamp = timestamp;
            this.listener = listener;
        }

        @Override
        protected long[] doInBackground(Void... voids) {
            return MenstruationRepo.getInstance(context.get()).getModifyEndDate(timestamp);
        }

        @Override
        protected void onPostExecute(long[] longs) {
            super.onPostExecute(longs);
            listener.getLastDate(longs);
        }
    }

    /**
     * Receives the new range on the main thread; the activity stores it directly in mDateRange.
     */
    public interface ChangeEndDate {
        void getLastDate(long[] dateRange);
    }

    /**
     * 加载brief data
     */
    @SuppressLint("NewApi")
    static class BriefAsyncTask extends AsyncTask<Void, Void, TodayBrief> {
        /**
         * Builds the summary card text in the background from the stored average period and cycle
         * lengths and the repository's mode info.
         */
        private WeakReference<Context> context;
        private BriefDataListener listener;

        public BriefAsyncTask(WeakReference<Context> context, BriefDataListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected TodayBrief doInBackground(Void... voids) {
            // Uses the same keys and defaults as loadDaysAndCycleData, 0 and 28, so the card and
            // the figures agree.
            int averageDays = GeneralPreferences.getSharedPreference(context.get(),
                    "menstruation_days", 0);
            int averageCycleDays = GeneralPreferences.getSharedPreference(context.get(),
                    "cycle_days", 28);
            BriefModeInfo briefModeInfo = MenstruationRepo.getInstance(context.get())
                    .getBriefModeInfo(averageDays, averageCycleDays);
            return new BriefGenerator().getBrief(context.get(),
                    "origin_health", briefModeInfo);
        }
        @Override
        protected void onPostExecute(TodayBrief information) {
            super.onPostExecute(information);
            // Delivered on the main thread, where the listener writes into the views.
            listener.onBriefDataReady(information);
        }
    }

    /**
     * 处理TodayBrief返回数据的listener
     */
    public interface BriefDataListener {
        /**
         * Receives the built brief, or null, which the activity replaces with placeholder text.
         */
        void onBriefDataReady(TodayBrief data);
    }
}
