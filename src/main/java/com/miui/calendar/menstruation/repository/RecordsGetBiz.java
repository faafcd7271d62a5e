/*
 * Rebuilds whole periods, as begin/end pairs, from per-day records in MenstruationRepo, where
 * status 1 marks a first day and status 3 a last day. getBeforeRecord scans backward and
 * getAfterRecord scans forward, fetching 30 stored days at a time. Each fetches again from just
 * past the last day seen until the pair is complete or the days run out. getLatestRecord and
 * getLastRecord chain backward searches from today, and the two check methods decide whether a
 * neighbouring period lies close enough to count as linked.
 */
package com.miui.calendar.menstruation.repository;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.util.MenstruationTimeHelper;
import com.miui.calendar.util.TimeUtils;

import java.util.LinkedList;
import java.util.List;

public class RecordsGetBiz {
    private Context mContext;
    private MenstruationRepo mRepo;

    public RecordsGetBiz(Context context) {
        mContext = context;
        mRepo = MenstruationRepo.getInstance(mContext);
    }
    /**
     * Returns the most recent period as of today, or null when none is stored; it may still be
     * open, with end time 0.
     */
    @Nullable
    public MenstruationRecord getLastRecord() {
        List<MenstruationRecord> list = getLatestRecord(1);
        if(list !=null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Collects up to count periods, newest first; each backward search restarts the day before the
     * previous result's begin. Fewer come back when the search finds no more.
     */
    @SuppressLint("NewApi")
    @Nullable
    public List<MenstruationRecord> getLatestRecord(int count) {
        List<MenstruationRecord> latestRecords = new LinkedList<>();
        long today = TimeUtils.getBeginOfToday();
        MenstruationRecord temp = getBeforeRecord(today,true);
        while (latestRecords.size() < count && temp != null) {
            latestRecords.add(temp);
            temp = getBeforeRecord(MenstruationTimeHelper.getDateByOffSet(temp.getBeginTime(), -1),true);
        }
        return latestRecords;
    }
    /**
     * Finds the period before date. With includeHilsFlag set and the first returned day being a
     * start day, it returns that day as an open period with end 0. Otherwise it first looks for an
     * end day, then keeps scanning, across pages if needed, for the start day before it. Null
     * means no stored days lie before date; a zero begin or end means the days ran out before the
     * pair was complete.
     */
    @SuppressLint("NewApi")
    @Nullable
    public MenstruationRecord getBeforeRecord(long date,boolean includeHilsFlag) {
        List<MenstruationDateRecord> temp = mRepo.getBeforeDates(date, 30);
        if (temp != null && temp.size() > 0) {

            if (includeHilsFlag && Integer.parseInt(temp.get(0).getStatus()) == 1) {
                return new MenstruationRecord(temp.get(0).getDateNum().getTimeInMillis(), 0, 0, 0);
            } else {
                MenstruationRecord menstruationRecord = new MenstruationRecord();
                while ((menstruationRecord.getBeginTime() == 0 || menstruationRecord.getEndTime() == 0) && temp != null && temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        MenstruationDateRecord temp1 = temp.get(i);
                        // status 3 marks the last day of a period, status 1 the first
                        if (menstruationRecord.getEndTime() != 0 || Integer.parseInt(temp1.getStatus()) == 3) {

                            if (menstruationRecord.getEndTime() == 0) {
                                menstruationRecord.setEndTime(temp1.getDateNum().getTimeInMillis());
                            }
                            while (i < temp.size()) {
                                MenstruationDateRecord temp2 = temp.get(i);
                                if (Integer.parseInt(temp2.getStatus()) == 1) {

                                    menstruationRecord.setBeginTime(temp2.getDateNum().getTimeInMillis());
                                    return menstruationRecord;
                                } else {
                                    i++;
                                }
                            }
                            break;
                        }
                    }
                    long beginTimeInMillis = MenstruationTimeHelper.getDateByOffSet(temp.get(temp.size() - 1).getDateNum().getTimeInMillis(), -1);
                    temp = mRepo.getBeforeDates(beginTimeInMillis, 30);
                }
                return menstruationRecord;
            }
        } else {
            return null;
        }
    }

    /**
     * Forward counterpart of getBeforeRecord: finds the next start day after now, then the end day
     * after it, paging from the day after the last one seen. It returns null only when no stored
     * days follow now; otherwise a zero begin or end marks a search that ran out.
     */
    @SuppressLint("NewApi")
    public MenstruationRecord getAfterRecord(long now) {
        List<MenstruationDateRecord> nextList = mRepo.getAfterDates(now, 30);
        if (nextList != null && nextList.size() > 0) {
            MenstruationRecord recordTemp = new MenstruationRecord();
            while ((recordTemp.getBeginTime() == 0 || recordTemp.getEndTime() == 0) && nextList != null && nextList.size() > 0) {
                for (int i = 0; i < nextList.size(); i++) {
                    MenstruationDateRecord servTemp = nextList.get(i);
                    if (recordTemp.getBeginTime() != 0 || Integer.parseInt(servTemp.getStatus()) == 1) {
                        if (recordTemp.getBeginTime() == 0) {
                            recordTemp = new MenstruationRecord();

                            recordTemp.setBeginTime(servTemp.getDateNum().getTimeInMillis());
                        }
                        while (i < nextList.size()) {
                            servTemp = nextList.get(i);
                            if (Integer.parseInt(servTemp.getStatus()) == 3) {

                                recordTemp.setEndTime(servTemp.getDateNum().getTimeInMillis());
                                break;
                            } else {
                                i++;
                            }
                        }
                        break;
                    }

                }
                long beginTimeInMillis = MenstruationTimeHelper.getDateByOffSet(nextList.get(nextList.size() - 1).getDateNum().getTimeInMillis(), 1);
                nextList = mRepo.getAfterDates(beginTimeInMillis, 30);
            }
            return recordTemp;
        } else {
            return null;
        }
    }

    /**
     * Keeps afterRecord only if it begins within menstruation_days days of endTime. Example with
     * 5: end D and a next begin at D+4 keep it, while D+7 gives null. With the preference unset
     * (0), only a begin on or before endTime keeps it.
     */
    @Nullable
    public MenstruationRecord checkAfterRelationRecord(long endTime, MenstruationRecord afterRecord) {
        if (afterRecord != null) {
            int diff = MenstruationTimeHelper.getTwoDateOffSet(endTime, afterRecord.getBeginTime());
            int menstruationDays = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0);
            return diff > menstruationDays ? null : afterRecord;
        }
        return null;
    }

    /**
     * Keeps beforeRecord only if its end falls within menstruation_days days before beginTime and
     * its begin lies 2 to 14 days before beginTime. Example with 5: a period D..D+3 and beginTime
     * D+6 give gaps of 3 and 6, so it is kept.
     */
    @Nullable
    public MenstruationRecord checkBeforeRelationRecord(long beginTime, MenstruationRecord beforeRecord) {
        if (beforeRecord != null) {
            int diff = MenstruationTimeHelper.getTwoDateOffSet(beforeRecord.getEndTime(), beginTime);
            int menstruationDays = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0);
            int cycleTemp = MenstruationTimeHelper.getTwoDateOffSet(beforeRecord.getBeginTime(), beginTime);
            return diff <= menstruationDays && cycleTemp < 15 && cycleTemp > 1 ? beforeRecord : null;
        } else {
            return null;
        }
    }
}
