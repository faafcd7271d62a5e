/*
 * Keeps the day-by-day period marks in the Room database consistent as the user marks or clears a
 * period's begin and end, and builds the per-day display data and summary codes from those rows.
 * Each stored row is one day with a status: 1 for a begin mark, 2 for a day inside a period, 3 for
 * an end mark. The mark and cancel methods queue their work on
 * MenstruationDatabase.sDatabaseWriteExecutor and finish through insert and delete. insert first
 * removes any row stored for the same day, so marking a day again replaces its row. The read
 * methods query the DAO on the caller's thread, and the helper business classes decide how
 * neighbouring periods link or where predictions fall.
 */
package com.miui.calendar.menstruation.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.util.MenstruationTimeHelper;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton. Its methods keep no state of their own between calls beyond the DAO
 * and the context.
 */
public class MenstruationRepo {
    /**
     * Obtained from the database built on the application context, so it stays valid for the life
     * of the process.
     */
    private MenstruationDateRecordDao mMenstruationDao;
    /**
     * Holds the context passed to the first getInstance call; later calls ignore their argument.
     * It is handed to the helper business classes and used to read preferences.
     */
    private Context mContext;

    /**
     * Day threshold in cancelMarkEnd: when the day where the backward walk stops is at least this
     * many days before today, that day's row is deleted too.
     */
    public static final int PERIOD_NORMAL_OFFSET = 15;
    private static MenstruationRepo sInstance ;

    private MenstruationRepo(Context context) {
        MenstruationDatabase db = MenstruationDatabase.getInstance(context.getApplicationContext());
        mMenstruationDao = db.getMenstruationDateRecordDao();
        mContext = context;
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances.
     */
    public static synchronized MenstruationRepo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MenstruationRepo(context);
        }
        return sInstance;
    }

    /**
     * Removes a begin mark. When the newest stored row is an open begin mark on this very day,
     * only that row goes. Otherwise every day of the record returned by getAfterRecord is deleted,
     * from its begin through its end inclusive.
     */
    @SuppressLint("NewApi")
    public void cancelMarkBegin(long date) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            RecordsGetBiz recordsGet = new RecordsGetBiz(mContext);
            long time = TimeUtils.setTimeZeroOClock(date);
            // Checked first because an open begin has no end mark, so a begin-to-end range could
            // not describe it.
            MenstruationDateRecord menstruationDate = getLatestDate();
            if (menstruationDate != null) {
                if (Integer.parseInt(menstruationDate.getStatus()) == 1 && menstruationDate.getDateNum().getTimeInMillis() == time) {
                    delete(new MenstruationDateRecord(time));
                    return;
                }
            }
            MenstruationRecord record = recordsGet.getAfterRecord(time);
            if (record != null) {
                long begin = record.getBeginTime();
                // The +1 makes the range inclusive: a begin on day 10 and an end on day 14 give 5
                // rows to delete.
                int offset = MenstruationTimeHelper.getTwoDateOffSet(begin, record.getEndTime()) + 1;
                if (offset > 0) {
                    MenstruationDateRecord[] dates = new MenstruationDateRecord[offset];
                    for (int i = 0; i < offset; i++) {
                        long temp = MenstruationTimeHelper.getDateByOffSet(begin, i);
                        dates[i] = new MenstruationDateRecord(temp);
                    }
                    delete(dates);
                }
            }
        });
    }

    /**
     * Clears an end mark by walking backwards one day at a time from the given day. Every day that
     * has a row whose status is not 1 is collected, and the walk stops at the first day with no
     * row or with a begin mark.
     */
    @SuppressLint("NewApi")
    public void cancelMarkEnd(long date) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            long time = TimeUtils.setTimeZeroOClock(date);
            List<MenstruationDateRecord> list = new LinkedList<>();
            MenstruationDateRecord record;
            // A begin mark stops the loop, so the begin row survives unless the age check below
            // adds it.
            while ((record = getDateSync(time)) != null && Integer.parseInt(record.getStatus()) != 1) {
                list.add(new MenstruationDateRecord(time));
                time = MenstruationTimeHelper.getDateByOffSet(time, -1);
            }
            // time is now the day where the walk stopped. If it is 15 or more days before today,
            // for example a begin mark 20 days back, it is deleted too. A stopping day with no row
            // is skipped by delete, which only removes rows it finds.
            int inMenstruationOffset = MenstruationTimeHelper.getTwoDateOffSet(time, TimeUtils.getBeginOfToday());
            if (inMenstruationOffset >= PERIOD_NORMAL_OFFSET) {
                list.add(new MenstruationDateRecord(time));
            }
            MenstruationDateRecord[] records = new MenstruationDateRecord[list.size()];
            delete(list.toArray(records));
        });
    }



    /**
     * Places an end mark at the given day, choosing among three cases: an open period that began
     * before it, a day already inside a period, or neither.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void markEnd(long endTime) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            RecordsGetBiz recordsGet = new RecordsGetBiz(mContext);
            long time = TimeUtils.setTimeZeroOClock(endTime);
            MenstruationDateRecord nearestDate = getLatestDate();
            MenstruationDateRecord dateRecord = getDateSync(time);
            // With an open begin earlier than the end day, the days between are filled as one
            // period: begin row status 1, middle rows 2, the end day 3.
            if (Integer.parseInt(nearestDate.getStatus()) == 1
                    && time > nearestDate.getDateNum().getTimeInMillis()) {
                // 如果是在经期后，则假设向结束标记之间为经期
                insert(nearestDate.getDateNum().getTimeInMillis(), time, false);
            } else if (dateRecord != null && Integer.parseInt(dateRecord.getStatus()) == 2) {
                //判断是否在经期内
                //如果在经期内， 则向后删除经期段落，插入结束标记时间
                updateAndDeleteRecord(time);
            } else {
                // Neither case held, so the period found before the day by getBeforeRecord is
                // stretched or shrunk to end here; with no such period nothing is written.
                MenstruationRecord record = recordsGet.getBeforeRecord(time, false);
                if (record != null) {
                    insert(record.getBeginTime(), time, false);
                }
            }
        });
    }

    /**
     * Moves the end of an existing period back to deletedBegin, which is the new end mark's day.
     * It rewrites the days from the real begin to that day, then deletes the days after it up to
     * the process point end.
     */
    @SuppressLint("NewApi")
    private void updateAndDeleteRecord(long deletedBegin) {
        PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(mContext);
        //取得结束标记的前一日，判断前一日是否有记录
        long last = MenstruationTimeHelper.getDateByOffSet(deletedBegin, -1);
        // Without a row on the previous day there is no period to shorten, so nothing changes.
        MenstruationDateRecord latestDate = getDateSync(last);
        if (latestDate == null) {
            return;
        }
        //从各自处理点中向前获得真正的开始标记
        long begin = periodCalenderBiz.getProcessPointStart(last);
        // A result of 0 means no begin was found, and nothing is written.
        if (begin == 0) {
            return;
        }
        //插入时会自动识别当前段落是添加开始标记还是结束标记
        insert(begin, deletedBegin, false);

        //取得经期段落中的删除开始时间，和失效的午夜处理点。
        long deleteStart = MenstruationTimeHelper.getDateByOffSet(deletedBegin, 1);
        // deleteStart and now are the same day, the one after the new end mark.
        long now = MenstruationTimeHelper.getDateByOffSet(deletedBegin, 1);
        // A result of -1 means there is nothing after the new end to remove.
        long midnight = periodCalenderBiz.getProcessPointEnd(now);
        //标记末日没有失效午夜处理点则返回
        if (midnight == -1) {
            return;
        }
        // Both ends are inclusive: a new end on day 5 with a process point end on day 7 deletes
        // days 6 and 7, so offset 1 gives 2 rows.
        int offset = MenstruationTimeHelper.getTwoDateOffSet(deleteStart, midnight);

        //删除开始时间到失效的午夜处理点之间的经期段落
        MenstruationDateRecord[] deletedDates = new MenstruationDateRecord[offset + 1];
        for (int i = 0; i <= offset; i++) {
            long temp = MenstruationTimeHelper.getDateByOffSet(deleteStart, i);
            MenstruationDateRecord dateRecord = new MenstruationDateRecord(temp);
            deletedDates[i] = dateRecord;
        }
        delete(deletedDates);
    }

    /**
     * Records a past begin date. If the whole default-length period from that day is already over,
     * it is stored as a complete synced range; otherwise it goes through markBegin.
     */
    public void setLastBeginDate(long time) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            long date = TimeUtils.setTimeZeroOClock(time);
            // The stored period length minus one is the offset from begin to end: with 5 days, a
            // begin on day 10 ends on day 14. A missing preference gives -1, so end falls before
            // the begin and insert writes nothing.
            int menstruationDays =  GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0) - 1;
            long end = MenstruationTimeHelper.getDateByOffSet(date, menstruationDays);
            long today = TimeUtils.getBeginOfToday();
            if (today > end) {
                insert(date, end, true);
            } else {
                // markBegin queues another task on the same executor, so it runs after this one
                // returns.
                markBegin(time);
            }
        });
    }

    /**
     * Places a begin mark and decides whether to write an open begin or a whole period of the
     * default length. Linking to neighbouring periods is delegated to PeriodCalenderBiz.
     */
    @SuppressLint("NewApi")
    public void markBegin(long date) {
        MenstruationDatabase.sDatabaseWriteExecutor.execute(() -> {
            long today = TimeUtils.getBeginOfToday();
            long time = TimeUtils.setTimeZeroOClock(date);
            int menstruationDays = GeneralPreferences.getSharedPreference(mContext, "menstruation_days", 0) - 1;
            //数据库中无任何经期记录，则新建经期
            if (mMenstruationDao.getLatestDate() == null) {
                // An empty table with a begin more than 14 days ago gets a full period of the
                // stored length. A more recent begin gets a lone begin row, status 1, not synced,
                // which leaves the period open.
                if (MenstruationTimeHelper.getTwoDateOffSet(time, today) > 14) {
                    long plusMenstruationTime = MenstruationTimeHelper.getDateByOffSet(time, menstruationDays);
                    insert(time, plusMenstruationTime, true);
                } else {
                    MenstruationDateRecord menstruationDate = new MenstruationDateRecord(time, 1, false);
                    insert(menstruationDate);
                }
                return;
            }
            RecordsGetBiz recordsGet = new RecordsGetBiz(mContext);
            PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(mContext);
            MenstruationRecord afterRecord = recordsGet.getAfterRecord(time);
            // A non-null result means the new begin should join the period that follows it.
            MenstruationRecord recordRelation = recordsGet.checkAfterRelationRecord(time, afterRecord);
            //判断是否需要和后段落连接
            if (recordRelation != null) {
                long begin = periodCalenderBiz.checkLinkWithBefore(time);
                long end = periodCalenderBiz.checkLinkWithAfter(recordRelation.getEndTime());
                // A linked end of 0 means the joined period has no end. Every row from the day
                // after the begin onwards is cleared and a lone begin row written, turning it into
                // one open period.
                if (end == 0) {
                    List<MenstruationDateRecord> menstruationDateRecords = getAllAfterDates(MenstruationTimeHelper.getDateByOffSet(begin, 1));
                    if (menstruationDateRecords != null) {
                        MenstruationDateRecord[] arrays = new MenstruationDateRecord[menstruationDateRecords.size()];
                        delete(menstruationDateRecords.toArray(arrays));
                    }
                    MenstruationDateRecord menstruationDate = new MenstruationDateRecord(begin, 1, false);
                    insert(menstruationDate);
                } else {
                    insert(begin, end, true);
                }
                return;
            }
            //判断是否距今超过14天
            if (MenstruationTimeHelper.getTwoDateOffSet(time, today) > 14) {
                // A begin more than 14 days back is taken as a finished period of the default
                // length, widened at both ends when it touches its neighbours.
                long end = MenstruationTimeHelper.getDateByOffSet(time, menstruationDays);
                long begin = periodCalenderBiz.checkLinkWithBefore(time);
                long checkedEnd = periodCalenderBiz.checkLinkWithAfter(end);
                insert(begin, checkedEnd, true);
                return;
            }
            List<MenstruationDateRecord> list = getAllAfterDates(time);
            // When rows exist at or after the day, a whole linked period is written; with none,
            // the begin stays open as a single row.
            if (list != null && list.size() > 0) {
                long checkedBegin = periodCalenderBiz.checkLinkWithBefore(time);
                long end = MenstruationTimeHelper.getDateByOffSet(time, menstruationDays);
                long checkedEnd = periodCalenderBiz.checkLinkWithAfter(end);
                insert(checkedBegin, checkedEnd, true);
            } else {
                MenstruationDateRecord menstruationDate = new MenstruationDateRecord(time, 1, false);
                insert(menstruationDate);
            }
        });
    }

    /**
     * start, end都为原始时间，未经处理，自动识别是否为插入单一标记
     * @param start
     * @param end
     */
    @SuppressLint("NewApi")
    void insert(long start, long end, boolean isSync) {
        // Builds one row per day from start to end inclusive; start gets status 1, end 3 and days
        // between 2. Days 10 to 14 give 1,2,2,2,3. When start equals end the first branch wins, so
        // a single begin row is written. A start after end writes nothing.
        if (start > end ) {
            return;
        }
        int offset = MenstruationTimeHelper.getTwoDateOffSet(start, end) + 1;
        MenstruationDateRecord[] dates = new MenstruationDateRecord[offset];
        for (int i = 0; i < offset; i++) {
            long temp = MenstruationTimeHelper.getDateByOffSet(start, i);
            if (start == temp) {
                MenstruationDateRecord dateRecord = new MenstruationDateRecord(temp, 1, isSync);
                dates[i] = dateRecord;
            } else if (temp == end) {
                MenstruationDateRecord dateRecord = new MenstruationDateRecord(temp, 3, isSync);
                dates[i] = dateRecord;
            } else {
                MenstruationDateRecord dateRecord = new MenstruationDateRecord(temp, 2, isSync);
                dates[i] = dateRecord;
            }
        }
        insert(dates);
    }

    /**
     * 插入指定日期,若是已存在，则更新该日期
     * @param dates
     */
    private void insert(@NonNull MenstruationDateRecord... dates) {
        // Collects the ids of rows already stored on the same days and deletes them one by one
        // before the batch insert, so each day ends with only the new row. Null entries are
        // skipped.
        Objects.requireNonNull(dates);
        List<MenstruationDateRecord> insertDates = new ArrayList<>();
        List<Long> deleteDatesId = new LinkedList<>();
        for(MenstruationDateRecord date : dates) {
            if (date != null) {
                MenstruationDateRecord record = mMenstruationDao.getDateSync(date.getDateNum().getTimeInMillis());
                if (record != null) {
                    deleteDatesId.add(record.getId());
                }
                insertDates.add(date);
            }
        }
        for (int i = 0; i < deleteDatesId.size(); i++) {
            mMenstruationDao.deleteById(deleteDatesId.get(i));
        }
        if (insertDates.size() > 0)
            mMenstruationDao.insert(insertDates.toArray(new MenstruationDateRecord[0]));
    }

    /**
     * 获得时间之后日期数据，时间未处理
     * @param startTime
     * @param limit
     * @return
     */
    public List<MenstruationDateRecord> getAfterDates(long startTime, int limit) {
        // Passes the value straight to the DAO, so callers must supply the midnight time they want
        // compared.
        return mMenstruationDao.getAfterDateRecordsSync(startTime, limit);
    }

    /**
     * 获得时间之前日期数据，时间未处理
     * @param startTime
     * @param limit
     * @return
     */
    public List<MenstruationDateRecord> getBeforeDates(long startTime, int limit) {
        // Passes the value straight to the DAO, which applies the limit to the rows returned.
        return mMenstruationDao.getBeforeDateRecordSync(startTime, limit);
    }

    /**
     * Unlike the overload with a limit, this returns every row the DAO finds before endTime.
     */
    public List<MenstruationDateRecord> getAllRecords(long endTime) {
        return mMenstruationDao.getBeforeDateRecordSync(endTime);
    }

    /**
     * Exact lookup, so date must already be the stored day value, normally midnight.
     */
    public MenstruationDateRecord getDateSync(long date) {
        return mMenstruationDao.getDateSync(date);
    }

    /**
     * Rows between the two times as the DAO selects them; used with a 15-day margin by
     * getDateModesList.
     */
    public List<MenstruationDateRecord> getRecordsByTime(long startTime, long endTime) {
        return mMenstruationDao.getRecords(startTime, endTime);
    }

    /**
     * Reads every row from begin onwards in pages of 30 and returns an empty list, never null,
     * when there are none.
     */
    @SuppressLint("NewApi")
    public List<MenstruationDateRecord> getAllAfterDates(long begin) {
        List<MenstruationDateRecord> dates = new LinkedList<>();
        List<MenstruationDateRecord> newDates = getAfterDates(begin, 30);
        while (newDates!= null && newDates.size() > 0) {
            dates.addAll(newDates);
            // The next page starts the day after the last row of this page. This assumes each page
            // comes back in ascending date order; otherwise rows would repeat or be skipped.
            long start = MenstruationTimeHelper.getDateByOffSet(newDates.get(newDates.size() -1).getDateNum().getTimeInMillis(), 1);
             newDates = getAfterDates(start, 30);
        }
        return dates;
    }
    //删除日期
    public void delete(@NonNull MenstruationDateRecord... dateNumList) {
        // Rows are matched by day, not by the id of the passed object, so new
        // MenstruationDateRecord(time) is enough to name a day. Days with no row are skipped and
        // the id list may be empty.
        Objects.requireNonNull(dateNumList);
        List<Long> ids = new LinkedList<>();
        for (MenstruationDateRecord dateNum : dateNumList) {
            if (dateNum != null) {
                MenstruationDateRecord record = mMenstruationDao.getDateSync(dateNum.getDateNum().getTimeInMillis());
                if (record != null)
                    ids.add(record.getId());
            }
        }
        mMenstruationDao.deleteByIdList(ids);
    }

    /**
     * Newest row as the DAO orders them; the mark methods read its status 1 as an open period.
     */
    public MenstruationDateRecord getLatestDate() {
        return mMenstruationDao.getLatestDateSync();
    }

    /**
     * Builds the calendar view for fromDate to toDate inclusive. Every day starts as a plain
     * entry, predicted days get dateStyleMode 1 and stored days get 2.
     */
    @SuppressLint("NewApi")
    public List<MenstruationDateRecord> getDateModesList(long fromDate, long toDate) {
        // Stored rows are fetched 15 days either side of the range.
        long offset = TimeUnit.DAYS.toMillis(15);
        List<MenstruationDateRecord> existList = getRecordsByTime(fromDate - offset, toDate + offset);
        List<MenstruationDateRecord> list = getDateList(fromDate, toDate);
        // Predictions are applied before stored rows so a day both predicted and recorded ends
        // with mode 2.
        setPredictDates(list, fromDate, toDate);
        setExistedDates(list, existList);
        return list;
    }

    @SuppressLint("NewApi")
    private List<MenstruationDateRecord> getDateList(long fromDate, long toDate) {
        List<MenstruationDateRecord> list = new LinkedList<>();
        // The day count is recomputed on each pass; each add appends at index i, so the list stays
        // in date order.
        for (int i = 0; i <= MenstruationTimeHelper.getTwoDateOffSet(fromDate, toDate); i++) {
            list.add(i, new MenstruationDateRecord(MenstruationTimeHelper.getDateByOffSet(fromDate, i)));
        }
        return list;
    }

    /**
     * Compares every stored day with every listed day; the cost grows with the product of the two
     * sizes.
     */
    private void setExistedDates(List<MenstruationDateRecord> list, List<MenstruationDateRecord> existed) {
        if (existed == null || existed.size() <= 0) return;
        // Extends the stored list in place with the days of an open period up to today before
        // matching.
        addExistedDateIfNeed(existed);
        for (MenstruationDateRecord exist : existed) {
            for (MenstruationDateRecord date : list) {
                 if(date.getDateNum().getTimeInMillis() == exist.getDateNum().getTimeInMillis())
                     date.dateStyleMode = 2;
            }
        }
    }

    @SuppressLint("NewApi")
    private void addExistedDateIfNeed(List<MenstruationDateRecord> existed) {
        long today = TimeUtils.getBeginOfToday();
        // Only the newest stored row is checked. When it is a begin mark, an entry is added for
        // each day after it through today, so an open period shows as marked up to today.
        MenstruationDateRecord start = getLatestDate();
        if (start != null && Integer.parseInt(start.getStatus()) == 1) {
            int offSet = MenstruationTimeHelper.getTwoDateOffSet(start.getDateNum().getTimeInMillis(), today);
            for (int i = 1; i <= offSet; i++) {
                long date = MenstruationTimeHelper.getDateByOffSet(start.getDateNum().getTimeInMillis(), i);
                existed.add(new MenstruationDateRecord(date));
            }
        }
    }

    /**
     * Marks each listed day that falls on a predicted day from getRangePredictList with
     * dateStyleMode 1; a null or empty prediction list leaves all days unchanged.
     */
    private void setPredictDates(List<MenstruationDateRecord> allDates, long fromDate, long endDate) {
        PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(mContext);
        List<MenstruationDateRecord> recordList = periodCalenderBiz.getRangePredictList(fromDate, endDate);
        if (recordList != null && recordList.size() > 0) {
            for (MenstruationDateRecord recordDate : recordList) {
                for (MenstruationDateRecord dateRecord : allDates) {
                    if (dateRecord.getDateNum().getTimeInMillis() == recordDate.getDateNum().getTimeInMillis()) {
                        dateRecord.dateStyleMode = 1;
                    }
                }
            }
        }
    }

    /**
     * Returns a code for which action applies to a day: 0 for future days, 3 or 4 on a begin row,
     * 5 to 7 on an end row, and 1 or 2 otherwise. The day must already be at midnight, because it
     * is compared exactly with stored times.
     */
    public int getDateOperation(long date) {
        long today = TimeUtils.getBeginOfToday();
        if (date > today) {
            return 0;
        }
        MenstruationDateRecord dateRecord = getDateSync(date);
        MenstruationDateRecord nearestDate = getLatestDate();
        RecordsGetBiz recordsGetBiz = new RecordsGetBiz(mContext);
        // A status-2 row matches neither branch inside and falls through to the final return 2.
        if (dateRecord != null && dateRecord.getDateNum().getTimeInMillis() == date) {
            if (Integer.parseInt(dateRecord.getStatus()) == 1) {
                if (nearestDate != null && Integer.parseInt(nearestDate.getStatus()) == 1 &&
                        nearestDate.getDateNum().getTimeInMillis() == date) {
                    return 3;
                }
                return 4;
            } else if (Integer.parseInt(dateRecord.getStatus()) == 3) {
                // With no earlier record the offset is measured from time 0, which is far above 15
                // days and so yields 6 when a single row follows.
                MenstruationRecord beforeRecord = recordsGetBiz.getBeforeRecord(date, false);
                int offset = MenstruationTimeHelper.getTwoDateOffSet(beforeRecord != null ? beforeRecord.getBeginTime() : 0, today);
                List<MenstruationDateRecord> afterDates = getAllAfterDates(date);
                // Exactly one row from this day onwards gives 5 or 6. Of those, 5 needs today to
                // lie 1 to 14 days after the period's begin. More rows give 7.
                if (afterDates != null && afterDates.size() == 1) {
                    if (offset < 15 && offset > 0) {
                        return 5;
                    } else {
                        return 6;
                    }
                } else {
                    return 7;
                }
            }
        } else {
            if (nearestDate != null && Integer.parseInt(nearestDate.getStatus()) == 1
                    && date > nearestDate.getDateNum().getTimeInMillis()) {
                return 2;
            }
            // A day with no row gets 1 when it relates to the following period or has no related
            // earlier one; otherwise 2.
            MenstruationRecord afterRecord = recordsGetBiz.checkAfterRelationRecord(date, recordsGetBiz.getAfterRecord(date));
            MenstruationRecord beforeRecord = recordsGetBiz.checkBeforeRelationRecord(date, recordsGetBiz.getBeforeRecord(date, false));
            if (afterRecord != null) {
                return 1;
            } else if (beforeRecord == null) {
                return 1;
            } else {
                return 2;
            }
        }
        return 2;
    }

    /**
     * Builds the summary state as a mode with two day counts. Mode 1 when the period or cycle
     * length is 1 or less, 2 when there is no record, 3 to 6 during an open period, and 7 to 9
     * after it has ended.
     */
    @SuppressLint("NewApi")
    public BriefModeInfo getBriefModeInfo(int periodDays, int cycleDays) {
        int mode = 2;
        int beforeDays = 0;
        int offsetDays = 0;
        RecordsGetBiz recordsGetBiz = new RecordsGetBiz(mContext);
        List<MenstruationRecord> recordList = recordsGetBiz.getLatestRecord(2);
        // Both lengths must exceed 1; otherwise the stored data is not used.
        if (cycleDays > 1 && periodDays > 1) {
            if (recordList == null || recordList.size() == 0) {
                mode = 2;
            } else {
                long today = TimeUtils.getBeginOfToday();
                // The first record is read as the latest; an end time of 0 marks it as still open.
                MenstruationRecord latestRecord = recordList.get(0);
                long beginDate = latestRecord.getBeginTime();
                long endTime = latestRecord.getEndTime();
                long forwardEndTime = MenstruationTimeHelper.getDateByOffSet(beginDate, periodDays);
                //latestRecord为当前最新日期，判断最近经期是否结束
                if (endTime == 0) {
                    // On its first day the mode is 4 when there is no earlier record. Otherwise it
                    // is 3, with beforeDays holding the days from the previous begin to today.
                    if (today == beginDate) {
                        //已经开始记录，判断latestRecord和latestRecord.getBeginTime()的关系
                        if (recordList.size() == 1) { //刚记录，前段落无段落
                            mode = 4;
                        } else {//前段落开始到今天的间隔
                            mode = 3;
                            beforeDays = MenstruationTimeHelper.getTwoDateOffSet(recordList.get(1).getBeginTime(), TimeUtils.getBeginOfToday());
                        }
                    } else {
                        //经期中
                        offsetDays = MenstruationTimeHelper.getInMenstruationOffset(beginDate);
                        // Mode 5 covers today from the day after the begin through one day before
                        // begin plus periodDays. With periodDays 5 and a begin on day 0, days 1 to
                        // 4 give 5 and day 5 onwards gives 6.
                        if (today > beginDate && today <= MenstruationTimeHelper.getDateByOffSet(forwardEndTime, -1)) {
                            mode = 5;
                        } else {
                            mode = 6;
                        }
                    }
                } else {//经期已结束
                    //判断latestRecord和latestRecord.getBeginTime()的关系
                    if (today == endTime) {//刚结束
                        // The period ended today; beforeDays becomes its duration as computed by
                        // getMenstruationDuration.
                        mode = 7;
                        beforeDays = MenstruationTimeHelper.getMenstruationDuration(beginDate, endTime);
                    } else {//经期后
                        //返回下一次经期距离今天的的时间
                        offsetDays = getPredictPreOffset();
                        // A negative offset means the first prediction lies before today, giving
                        // mode 9; otherwise 8.
                        if (offsetDays < 0) {
                            mode = 9;
                        } else {
                            mode = 8;
                        }
                        //判断预测是否失效
                        int lastOffset = MenstruationTimeHelper.getTwoDateOffSet(endTime, today);
                        // When more than cycleDays have passed since the end, beforeDays reports
                        // that gap; otherwise it stays 0.
                        if (lastOffset > cycleDays) {
                            beforeDays = MenstruationTimeHelper.getTwoDateOffSet(endTime, TimeUtils.getBeginOfToday());
                        }
                    }
                }
            }
        } else {
            mode = 1;
        }
        return new BriefModeInfo(mode, offsetDays, beforeDays);
    }

    //返回距离最近的预测经期时间
    public int getPredictPreOffset() {
        PeriodCalenderBiz periodCalenderBiz = new PeriodCalenderBiz(mContext);
        // Days from today to the first time returned by getEffectiveFirstPredictTimes, negative
        // when that time lies before today.
        int preOffset = MenstruationTimeHelper.getTwoDateOffSet(TimeUtils.getBeginOfToday(),
                periodCalenderBiz.getEffectiveFirstPredictTimes()[0]);
        return preOffset;
    }

    /**
     * Turns rows ordered newest first into period records. Each end row pairs with the next begin
     * found after it in the list, and cycleDays is the gap to the begin after that.
     */
    public List<MenstruationRecord> combineDateDesc(List<MenstruationDateRecord> dateNums) {
        List<MenstruationRecord> records = new LinkedList<>();
        if (dateNums == null || dateNums.size() == 0) return records;
        for (int i = 0; i < dateNums.size(); i++) {
            MenstruationDateRecord nowDate = dateNums.get(i);
            // Each end row yields one record. If no begin follows it, the record keeps only its
            // end time.
            if (Integer.parseInt(nowDate.getStatus()) == 3) {
                MenstruationRecord record = new MenstruationRecord();
                record.setEndTime(nowDate.getDateNum().getTimeInMillis());
                // Worked example: end day 20, day 18, begin day 16, end day -8, begin day -12 give
                // begin 16, end 20, 5 days and cycle 28. The later record has no cycle set.
                for (int m = i; m < dateNums.size(); m++) {
                    if (Integer.parseInt(dateNums.get(m).getStatus()) == 1) {
                        record.setBeginTime(dateNums.get(m).getDateNum().getTimeInMillis());
                        int twoDateOffSet = MenstruationTimeHelper.getTwoDateOffSet(dateNums.get(m).getDateNum().getTimeInMillis(), nowDate.getDateNum().getTimeInMillis());
                        record.setMenstruationDays(twoDateOffSet + 1);
                        for (int n = m + 1; n < dateNums.size(); n++) {
                            if (Integer.parseInt(dateNums.get(n).getStatus()) == 1) {
                                record.setCycleDays(MenstruationTimeHelper.getTwoDateOffSet(dateNums.get(n).getDateNum().getTimeInMillis(), record.getBeginTime()));
                                break;
                            }
                        }
                        break;
                    }
                }
                records.add(record);
            }
            // Only a begin row at the head of the list is an open period: end -1, 0 days, and
            // cycle measured to the next begin, or 0 if none.
            if (Integer.parseInt(nowDate.getStatus()) == 1 && i == 0) {
                int cycle = 0;
                for (int m = i + 1; m < dateNums.size(); m++) {
                    if (Integer.parseInt(dateNums.get(m).getStatus()) == 1) {
                        cycle = MenstruationTimeHelper.getTwoDateOffSet(dateNums.get(m).getDateNum().getTimeInMillis(), nowDate.getDateNum().getTimeInMillis());
                        break;
                    }
                }
                MenstruationRecord record = new MenstruationRecord(nowDate.getDateNum().getTimeInMillis(), -1L, 0, cycle);
                records.add(record);
            }
        }

        return records;
    }

    /**
     * Sets the selected day to midnight before PeriodCalenderBiz works out the allowed end dates.
     */
    public long[] getModifyEndDate(long selectedDate) {
        long time = TimeUtils.setTimeZeroOClock(selectedDate);
        PeriodCalenderBiz biz = new PeriodCalenderBiz(mContext);
        return biz.getModifyEndDate(time);
    }

    /**
     * Passes both times to PeriodCalenderBiz unchanged, with no midnight step as in
     * getModifyEndDate.
     */
    public void modifyEndDate(long orgDate, long newDate) {
        PeriodCalenderBiz biz = new PeriodCalenderBiz(mContext);
        biz.modifyEndDate(orgDate, newDate);
    }

    /**
     * Observable list of all rows straight from the DAO, for UI observers.
     */
    public LiveData<List<MenstruationDateRecord>> getAllRecords() {
        return mMenstruationDao.getAllRecords();
    }
}
