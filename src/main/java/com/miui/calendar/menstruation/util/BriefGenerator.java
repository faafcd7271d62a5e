/*
 * Turns a BriefModeInfo into the title, subtitle and short title of today's menstruation brief.
 * getBrief switches on the status mode and fills plain strings, or plurals formatted with the
 * title offset or the subtitle offset. The two prediction modes hand title and short title to
 * helpers that map an offset to today, tomorrow, in N days, or day N of the predicted period. The
 * returned brief is flagged as a prediction only for those two modes; null input or an unknown
 * mode gives null.
 */
package com.miui.calendar.menstruation.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.miui.calendar.menstruation.repository.BriefModeInfo;
import com.miui.calendar.menstruation.repository.TodayBrief;
import com.xiaomi.calendar.R;

import java.util.Objects;

public class BriefGenerator {
    /**
     * Only ORIGIN_HEALTH is tested; any other origin gets the click-to-record title in NO_RECORD
     * mode.
     */
    public static final String ORIGIN_HEALTH = "origin_health";
    public static final String ORIGIN_PROVIDER = "origin_provider";

    /**
     * Context must be non-null, while origin is dereferenced only in the NO_RECORD branch, so a
     * null origin throws only there.
     */
    public TodayBrief getBrief(@NonNull Context context, String origin, BriefModeInfo briefModeInfo) {
        if (briefModeInfo == null) {
            return null;
        }
        int mode = briefModeInfo.getStatusMode();
        int offset = briefModeInfo.getTitleNeedOffset();
        int offsetSubtitle = briefModeInfo.getSubtitleNeedOffset();
        boolean isNeedShowShortTitle = true;
        String title = null;
        String subTitle = null;
        String shortTitle = null;
        Resources resources = Objects.requireNonNull(context).getResources();
        switch (mode) {
            case BriefStatusMode.NO_RECORD:
                title = ORIGIN_HEALTH.equals(Objects.requireNonNull(origin)) ?
                        resources.getString(R.string.title_no_record_menstruation) : resources.getString(R.string.title_click_record_menstruation);
                subTitle = resources.getString(R.string.subtitle_record_and_start_predict);
                isNeedShowShortTitle = false;
                break;
            case BriefStatusMode.NO_INIT:
                title = resources.getString(R.string.title_start_use_menstruation_assistant);
                subTitle = resources.getString(R.string.subtitle_mi_calendar_predict_menstruation);
                isNeedShowShortTitle = false;
                break;
            case BriefStatusMode.MENSES_START_NORMAL:
                // A just-started period is always reported as day 1, whatever the title offset
                // holds.
                int mensesDayNo = 1;
                title = resources.getQuantityString(R.plurals.title_menstruation_day, mensesDayNo, mensesDayNo);
                subTitle = resources.getQuantityString(R.plurals.subtitle_menstruation_cycle_days, offsetSubtitle, offsetSubtitle);
                shortTitle = resources.getQuantityString(R.plurals.mesens_card_title_days, mensesDayNo, mensesDayNo);
                break;
            case BriefStatusMode.MENSES_START_NO_BEFORE_RECORD:
                mensesDayNo = 1;
                title = resources.getQuantityString(R.plurals.title_menstruation_day, mensesDayNo, mensesDayNo);
                subTitle = resources.getString(R.string.subtitle_keep_warm);
                shortTitle = resources.getQuantityString(R.plurals.mesens_card_title_days, mensesDayNo, mensesDayNo);
                break;
            case BriefStatusMode.MENSES_PROCESS_IN_PREDICT:
                title = resources.getQuantityString(R.plurals.title_menstruation_day, offset, offset);
                subTitle = resources.getString(R.string.subtitle_keep_warm);
                shortTitle = resources.getQuantityString(R.plurals.mesens_card_title_days, offset, offset);
                break;
            case BriefStatusMode.MENSES_PROCESS_BEYOND_PREDICT:
                title = resources.getQuantityString(R.plurals.title_menstruation_day, offset, offset);
                subTitle = resources.getString(R.string.subtitle_stick_record);
                shortTitle = resources.getQuantityString(R.plurals.mesens_card_title_days, offset, offset);
                break;
            case BriefStatusMode.MENSES_END:
                title = resources.getString(R.string.name_title_menstruation_today_end);
                subTitle = resources.getQuantityString(R.plurals.subtitle_menstruation_continued_days,
                        offsetSubtitle, offsetSubtitle);
                shortTitle = resources.getString(R.string.mesens_card_title_stop_today);
                break;
            case BriefStatusMode.PREDICT_PRE:
                title = getTitleByOffset(context, offset);
                shortTitle = getShortTitleByOffset(context, offset);
                // A positive subtitle offset wins; otherwise the title offset picks the text, for
                // example subtitle offset 0 with offset 5 gives the exercise-and-sleep line.
                if (offsetSubtitle > 0) {
                    subTitle = resources.getQuantityString(R.plurals.subtitle_add_record, offsetSubtitle, offsetSubtitle);
                } else if (offset == 0) {
                    subTitle = resources.getString(R.string.subtitle_stick_record);
                } else if (offset == 1) {
                    subTitle = resources.getString(R.string.subtitle_be_ready);
                } else {
                    subTitle = resources.getString(R.string.subtitle_exercise_and_sleep);
                }
                break;
            case BriefStatusMode.PREDICT_PROCESS:
                title = getTitleByOffset(context, offset);
                shortTitle = getShortTitleByOffset(context, offset);
                // The plural is built first and then replaced whenever the subtitle offset is zero
                // or negative.
                subTitle = resources.getQuantityString(R.plurals.subtitle_add_record, offsetSubtitle, offsetSubtitle);
                if (offsetSubtitle <= 0) {
                    subTitle = resources.getString(R.string.subtitle_stick_record);
                }
                break;
            default:
                // All nine BriefStatusMode values have a case, so only integers outside that set
                // reach this.
                return null;
        }
        return new TodayBrief(title, subTitle, shortTitle, mode == BriefStatusMode.PREDICT_PRE || mode == BriefStatusMode.PREDICT_PROCESS);
    }

    /**
     * Offsets of 0 or more count days until the predicted start; negative ones count days since
     * it, so -3 becomes 3, then 4, giving day 4. Offsets of -15 or lower leave the title null.
     */
    private String getTitleByOffset(Context context, int offset) {
        Resources resources = Objects.requireNonNull(context).getResources();
        String title = null;
        if (offset == 0) {
            title = resources.getString(R.string.title_menstruation_predict_start_today);
        } else if (offset == 1) {
            title = resources.getString(R.string.title_menstruation_predict_start_tomorrow);
        } else if (offset >= 2) {
            title = resources.getQuantityString(R.plurals.title_menstruation_margin_next_time_days, offset, offset);
        } else {
            int days = Math.abs(offset);
            final int limit = 15;
            if (days >= 1 && days < limit) {
                days = days + 1;
                title = resources.getQuantityString(R.plurals.title_menstruation_predict_period, days, days);
            }
        }
        return title;
    }

    /**
     * Same offset mapping as getTitleByOffset, using the shorter card strings; offset -1 gives day
     * 2 and -15 or lower gives null.
     */
    private String getShortTitleByOffset(Context context, int offset) {
        Resources resources = Objects.requireNonNull(context).getResources();
        String title = null;
        if (offset == 0) {
            title = resources.getString(R.string.mesens_card_title_today_begin);
        } else if (offset == 1) {
            title = resources.getString(R.string.mesens_card_title_tomorrow_begin);
        } else if (offset >= 2) {
            title = resources.getQuantityString(R.plurals.mesens_card_title_predict_date, offset, offset);
        } else {
            int days = Math.abs(offset);
            final int limit = 15;
            if (days >= 1 && days < limit) {
                days = days + 1;
                title = resources.getQuantityString(R.plurals.mesens_card_title_day_in_predict, days, days);
            }
        }
        return title;
    }

}
