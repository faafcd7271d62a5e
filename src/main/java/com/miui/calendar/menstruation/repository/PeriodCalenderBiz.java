/*
 * Works out a menstruation calendar's period ranges and predictions from the per-day records in
 * MenstruationRepo. It uses RecordsGetBiz to rebuild whole periods from stored start days (status
 * 1) and end days (status 3). The check-link methods widen an edited range so it joins a
 * neighbouring period, and modifyEndDate rewrites a period's stored days on the database write
 * executor. Predictions start at getInternalFirstPredictTime and are rolled forward near today by
 * getEffectiveFirstPredictItem. addCycle then repeats them across a requested range, and the
 * windows are expanded to single-day records, with lengths read afresh from the menstruation_days
 * and cycle_days preferences.
 */
package com.miui.calendar.menstruation.repository;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.util.MenstruationTimeHelper;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PeriodCalenderBiz {
    private Context mContext;
    private RecordsGetBiz mRecordGetBiz;
    private MenstruationRepo mRepo;

    public PeriodCalenderBiz(Context context) {
        mContext = context;
        mRecordGetBiz = new RecordsGetBiz(context);
        mRepo = MenstruationRepo.getInstance(context);
    }

    /**
     * If the day before rangeBegin is stored as a period's last day (status 3), the range is
     * pulled back to that period's begin time so the two join. Otherwise, or if no earlier record
     * is found, rangeBegin comes back unchanged. getBeforeRecord is called with false, so it looks
     * for an end-then-start pair instead of stopping at a nearest start day.
     */
    @SuppressLint("NewApi")
    public long checkLinkWithBefore(long rangeBegin) {
        MenstruationDateRecord record = mRepo.getDateSync(MenstruationTimeHelper.getDateByOffSet(rangeBegin, -1));
        if (record != null && Integer.parseInt(record.getStatus()) == 3) {
            MenstruationRecord menstruationRecord = mRecordGetBiz.getBeforeRecord(rangeBegin, false);
            rangeBegin = menstruationRecord != null ? menstruationRecord.getBeginTime() : rangeBegin;
        }
        return rangeBegin;
    }

    /**
     * Mirror of checkLinkWithBefore: if the day after rangeEnd is a stored start day (status 1),
     * rangeEnd moves to the end of the period that follows. When that period has no end yet (end
     * time 0), rangeEnd moves only to that start day.
     */
    @SuppressLint("NewApi")
    public long checkLinkWithAfter(long rangeEnd) {
        MenstruationDateRecord record = mRepo.getDateSync(MenstruationTimeHelper.getDateByOffSet(rangeEnd, 1));
        if (record != null && Integer.parseInt(record.getStatus()) == 1) {
            MenstruationRecord menstruationRecord = mRecordGetBiz.getAfterRecord(rangeEnd);
            rangeEnd = menstruationRecord != null && menstruationRecord.getEndTime() != 0 ? menstruationRecord.getEndTime() : record.getDateNum().getTimeInMillis();
        }
        return rangeEnd;
    }

    /**
     * Pages forward from rangeBegin 15 stored days at a time and returns the first day marked as a
     * period end, or -1 when the stored days run out without one. Each non-matching day moves the
     * paging point, so the next page starts from the last day checked.
     */
    public long getProcessPointEnd(long rangeBegin) {
        long end = -1;
        List<MenstruationDateRecord> records = mRepo.getAfterDates(rangeBegin, 15);
        while (records != null && records.size() > 0 && end == -1) {
            for (int i = 0; i < records.size(); i++) {
                // status 3 marks the last day of a period
                if (Integer.parseInt(records.get(i).getStatus()) == 3) {
                    end = records.get(i).getDateNum().getTimeInMillis();
                    break;
                } else {
                    rangeBegin = records.get(i).getDateNum().getTimeInMillis();
                }
            }
            records = mRepo.getAfterDates(rangeBegin, 15);
        }
        return end;
    }

    /**
     * Backward counterpart of getProcessPointEnd: returns the first stored start day found, or 0
     * if none. The first page holds 15 days and later pages hold 30.
     */
    public long getProcessPointStart(long rangeEnd) {
        long begin = 0;
        List<MenstruationDateRecord> records = mRepo.getBeforeDates(rangeEnd, 15);
        while (records != null && records.size() > 0 && begin == 0) {
            for (int i = 0; i < records.size(); i++) {
                // status 1 marks the first day of a period
                if (Integer.parseInt(records.get(i).getStatus()) == 1) {
                    begin = records.get(i).getDateNum().getTimeInMillis();
                    break;
                } else {
                    rangeEnd = records.get(i).getDateNum().getTimeInMillis();
                }
            }
            records = mRepo.getBeforeDates(rangeEnd, 30);
        }
        return begin;
    }

    /**
     * Moves the end of the period ending on now to beginTime, working in the background. Both
     * times are cut to midnight first so they match stored dates. Nothing is written unless a
     * period exists before now, the new end is at least the day after that period's begin, and now
     * itself is stored as an end day (status 3).
     */
    @SuppressLint("NewApi")
    public void modifyEndDate(long now, long beginTime) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            long day = TimeUtils.setTimeZeroOClock(now);
            long modifyDay = TimeUtils.setTimeZeroOClock(beginTime);
            long[] range = getModifyEndDate(day);
            if (range != null && range.length > 0 && modifyDay >= range[0]) {
                MenstruationDateRecord endTemp = mRepo.getDateSync(day);
                MenstruationRecord record = mRecordGetBiz.getBeforeRecord(day, false);
                if (endTemp != null && record != null && Integer.parseInt(endTemp.getStatus()) == 3) {
                    checkOptStartAndEnd(day, modifyDay, record);
                }
            }
        });
    }

    /**
     * Returns the allowed window for a new end day as {earliest, latest}: one to fourteen days
     * after the begin of the period before now, clipped to the day before the next period starts.
     * Example: previous begin D and next begin D+10 give {D+1, D+9}. A next begin at D+1 would
     * clip to D, which is below D+1, so the window stays {D+1, D+14}. An empty array means no
     * earlier period exists.
     */
    @SuppressLint("NewApi")
    public long[] getModifyEndDate(long now) {
        MenstruationRecord beforRecord = mRecordGetBiz.getBeforeRecord(now, false);
        MenstruationRecord afterRecord = mRecordGetBiz.getAfterRecord(now);
        if (beforRecord != null) {
            long[] ranges = new long[2];
            long beforBegin = beforRecord.getBeginTime();
            ranges[0] = MenstruationTimeHelper.getDateByOffSet(beforBegin, 1);
            ranges[1] = MenstruationTimeHelper.getDateByOffSet(beforBegin, 14);
            if (afterRecord != null) {
                long afterBegin = afterRecord.getBeginTime();
                if (afterBegin <= ranges[1]) {
                    afterBegin = MenstruationTimeHelper.getDateByOffSet(afterBegin, -1);
                    if (afterBegin >= ranges[0]) {
                        ranges[1] = afterBegin;
                    }
                }
            }
            return ranges;
        } else {
            return new long[0];
        }
    }

    /**
     * Rewrites one period: every stored day from its begin through now is deleted, then begin to
     * the new end is inserted. The new end first goes through checkLinkWithAfter, so an end
     * landing the day before another start merges both periods. Example: begin D, now D+4 and new
     * end D+2 delete D..D+4 (five days) and insert D..D+2.
     */
    @SuppressLint("NewApi")
    private void checkOptStartAndEnd(long now, long modifyTime, MenstruationRecord menstruationRecord) {
        long startTime = menstruationRecord.getBeginTime();
        modifyTime = checkLinkWithAfter(modifyTime);
        int range = MenstruationTimeHelper.getTwoDateOffSet(startTime, now) + 1;
        MenstruationDateRecord[] recordsDelete = new MenstruationDateRecord[range];
        for (int i = 0; i < range; i++) {
            recordsDelete[i] = new MenstruationDateRecord(MenstruationTimeHelper.getDateByOffSet(startTime, i));
        }
        mRepo.delete(recordsDelete);
        mRepo.insert(startTime, modifyTime, false);
    }

    /**
     * Returns every predicted day in [rangeBegin, rangeEnd] as single-day records. The list is
     * empty when no prediction can be made, which getInternalFirstPredictTime signals with -1.
     */
    @SuppressLint("NewApi")
    @Nullable
    public List<MenstruationDateRecord> getRangePredictList(long rangeBegin, long rangeEnd) {
        long[] firstPredict = getEffectiveFirstPredictTimes();
        int period = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0);
        long firstBegin = firstPredict[0];
        long firstEnd = firstPredict[1];
        if (firstBegin <= 0 || firstEnd <= 0) {
            return Collections.emptyList();
        }
        long today = TimeUtils.getBeginOfToday();
        MenstruationRecord lastRecord = mRecordGetBiz.getLastRecord();
        // While the latest period is still open and today is past its expected length, the first
        // predicted window stretches to today. period - 1 because the begin day counts toward the
        // length: 5 days gives begin + 4 days.
        if (lastRecord != null && lastRecord.getEndTime() == 0 && today > MenstruationTimeHelper.getDateByOffSet(lastRecord.getBeginTime(), period - 1)) {
            firstEnd = today;
        }
        List<PeriodPredictItem> rangeRes = getPredictList(firstBegin, firstEnd, rangeBegin, rangeEnd);
        return checkToday(rangeRes, rangeBegin);
    }

    /**
     * When the whole range lies after today, every predicted window is kept as is; otherwise
     * checkTodayPredictList trims the windows around today.
     */
    @NotNull
    private List<MenstruationDateRecord> checkToday(List<PeriodPredictItem> list, long rangeBegin) {
        long today = TimeUtils.getBeginOfToday();
        if (today < rangeBegin) {
            return getPredictDates(list);
        } else {
            if (list.size() == 0) {
                return new ArrayList<>();
            }
            return checkTodayPredictList(list);
        }
    }

    /**
     * Drops windows that began more than 14 days before today. If the last remaining window ended
     * before today, its end is stretched to today, so a window from today-10 to today-6 becomes
     * today-10 to today. The passed list is changed in place.
     */
    private List<MenstruationDateRecord> checkTodayPredictList(List<PeriodPredictItem> rangeRes) {
        long today = TimeUtils.getBeginOfToday();
        List<PeriodPredictItem> temp = new ArrayList<>();
        for (PeriodPredictItem item : rangeRes) {
            if (MenstruationTimeHelper.getTwoDateOffSet(item.predictBegin, today) > 14)
                temp.add(item);
        }
        rangeRes.removeAll(temp);
        if (rangeRes.size() > 0) {
            PeriodPredictItem last = rangeRes.get(rangeRes.size() - 1);
            if (today > last.predictEnd) {
                rangeRes.set(rangeRes.size() - 1, new PeriodPredictItem(last.predictBegin, today));
            }
        }
        return getPredictDates(rangeRes);
    }

    /**
     * Returns the first prediction as {begin, end}; both are -1 when none can be made.
     */
    public long[] getEffectiveFirstPredictTimes() {
        PeriodPredictItem firstPre = getEffectiveFirstPredictItem();
        return new long[]{firstPre.predictBegin, firstPre.predictEnd};
    }

    /**
     * Steps the raw first prediction forward by whole cycles while it lies fully before today and
     * began more than 14 days ago. It then stretches the end to today if today falls after the
     * window but within 1 to 14 days of its begin. Example with a 28-day cycle and 5-day period: a
     * window starting today-40 moves to today-12..today-8, and its end becomes today.
     */
    private PeriodPredictItem getEffectiveFirstPredictItem() {
        long[] originPredict = getInternalFirstPredictTime();
        long begin = originPredict[0];
        long end = originPredict[1];
        if (begin == -1 || end == -1) {
            return new PeriodPredictItem(begin, end);
        } else {
            long today = TimeUtils.getBeginOfToday();
            long[] tempPredict = new long[]{begin, end};
            while (tempPredict[0] < today && tempPredict[1] < today && MenstruationTimeHelper.getTwoDateOffSet(tempPredict[0], today) > 14) {
                tempPredict = addCycle(tempPredict[0]);
            }
            int offSet = MenstruationTimeHelper.getTwoDateOffSet(tempPredict[0], today);
            if (today > tempPredict[1] && offSet < 15 && offSet > 0) {
                tempPredict[1] = today;
            }
            return new PeriodPredictItem(tempPredict[0], tempPredict[1]);
        }
    }

    /**
     * Builds the raw first prediction from the latest record. A finished period (end time not 0)
     * predicts a begin one cycle after its own begin, while an open period predicts from its own
     * begin day. The end is begin plus menstruation_days minus one. Both values are -1 when there
     * is no record or either preference is not positive.
     */
    @SuppressLint("NewApi")
    private long[] getInternalFirstPredictTime() {
        MenstruationRecord lastRecord = mRecordGetBiz.getLastRecord();
        int period = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0);
        int cycle = GeneralPreferences.getSharedPreference(mContext, "cycle_days", 28);
        long begin = -1;
        if (lastRecord != null && period > 0 && cycle > 0) {
            begin = TimeUtils.getBeginOfToday();
            if (lastRecord.getEndTime() != 0) {
                begin = MenstruationTimeHelper.getDateByOffSet(lastRecord.getBeginTime(), cycle);
            } else {
                begin = begin != lastRecord.getBeginTime() ? lastRecord.getBeginTime() : begin;
            }
        }
        long end = begin != -1 ? MenstruationTimeHelper.getDateByOffSet(begin, period - 1) : -1;
        return new long[]{begin, end};
    }

    /**
     * Lists, in date order, each cycle window that touches the range, from the first one that does
     * to the first one that doesn't.
     */
    @NonNull
    private List<PeriodPredictItem> getPredictList(long begin, long end, long rangeBegin, long rangeEnd) {
        List<PeriodPredictItem> predictItems = new LinkedList<>();
        if (begin > rangeEnd) {
            return predictItems;
        }
        long[] time = getPredictInCondition(begin, end, rangeBegin, rangeEnd);
        while (getCondition(time[0], time[1], rangeBegin, rangeEnd)) {
            predictItems.add(new PeriodPredictItem(time[0], time[1]));
            time = addCycle(time[0]);
        }
        return predictItems;
    }

    /**
     * Steps forward by cycles until a window touches the range. It returns early once a window
     * begins after rangeEnd; that window fails getCondition, so getPredictList then adds nothing.
     */
    private long[] getPredictInCondition(long begin, long end, long rangeBegin, long rangeEnd) {
        long[] time = new long[]{begin, end};
        while (!getCondition(time[0], time[1], rangeBegin, rangeEnd)) {
            if (time[0] > rangeEnd) {
                return time;
            }
            time = addCycle(time[0]);
        }
        return time;
    }

    /**
     * Computes the next cycle's window from a begin day: begin + cycle_days through that plus
     * menstruation_days - 1. Example: cycle 28, period 5 and begin D give {D+28, D+32}.
     */
    @SuppressLint("NewApi")
    private long[] addCycle(long begin) {
        int period = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0);
        int cycle = GeneralPreferences.getSharedPreference(mContext, "cycle_days", 28);
        long[] result = new long[2];

        result[0] = MenstruationTimeHelper.getDateByOffSet(begin, cycle);
        result[1] = MenstruationTimeHelper.getDateByOffSet(result[0], period - 1);
        return result;
    }

    /**
     * Expands each window into one record per day, both ends included; a null or empty list gives
     * an empty result.
     */
    @SuppressLint("NewApi")
    private List<MenstruationDateRecord> getPredictDates(@Nullable List<PeriodPredictItem> itemList) {
        List<MenstruationDateRecord> predictDates = new LinkedList<>();
        if (itemList == null || itemList.size() == 0) {
            return predictDates;
        }
        for (PeriodPredictItem item : itemList) {
            long begin = item.predictBegin;
            long end = item.predictEnd;
            int datePeriod = MenstruationTimeHelper.getTwoDateOffSet(begin, end) + 1;
            for (int i = 0; i < datePeriod; i++) {
                predictDates.add(new MenstruationDateRecord(MenstruationTimeHelper.getDateByOffSet(begin, i)));
            }
        }
        return predictDates;
    }

    /**
     * True when the window's begin or end lies inside the range, bounds included.
     */
    private boolean getCondition(long begin, long end, long rangeBegin, long rangeEnd) {
        return (begin >= rangeBegin && begin <= rangeEnd) || (end >= rangeBegin && end <= rangeEnd);
    }


    /**
     * One predicted period as begin and end days in milliseconds, with the end day included.
     */
    private static class PeriodPredictItem {
        long predictBegin;
        long predictEnd;

        PeriodPredictItem(long begin, long end) {
            predictBegin = begin;
            predictEnd = end;
        }
    }
}
