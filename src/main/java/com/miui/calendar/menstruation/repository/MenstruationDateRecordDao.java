/*
 * Room DAO for record_menstruate, keyed by date_num. It offers limited windows after or before a
 * timestamp, exact-date lookups, an inclusive range, the latest row, and deletes by id. Methods
 * returning LiveData run their query off the caller's thread and re-emit when the table changes.
 * The rest block, so they must be called off the main thread, for example on the database's write
 * executor.
 */
package com.miui.calendar.menstruation.repository;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MenstruationDateRecordDao {

    /**
     * 获取之后(包含该时间戳)的月经记录
     *
     * @param dateNum   时间戳
     * @param limitSize 指定获取的数量
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num >= :dateNum ORDER BY date_num ASC limit :limitSize")
    List<MenstruationDateRecord> getAfterDateRecordsSync(long dateNum, int limitSize);

    /**
     * 获取之前(包含该时间戳)的月经记录
     *
     * @param dateNum   时间戳
     * @param limitSize 指定获取的数量
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num <= :dateNum ORDER BY date_num DESC limit :limitSize ")
    List<MenstruationDateRecord> getBeforeDateRecordSync(long dateNum, int limitSize);

    /**
     * 获取最近日期的记录
     */
    @Query("SELECT * FROM record_menstruate ORDER BY date_num DESC limit 1")
    MenstruationDateRecord getLatestDate();

    /**
     * 获取最近日期的记录
     */
    @Query("SELECT * FROM record_menstruate ORDER BY date_num DESC limit 1")
    MenstruationDateRecord getLatestDateSync();


    /**
     * 获取全部的记录
     */
    @Query("SELECT * FROM record_menstruate")
    LiveData<List<MenstruationDateRecord>> getAllRecords();

    /**
     * 获取之前(包含该时间戳)的全部月经记录
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num <= :dateNum ORDER BY date_num DESC")
    List<MenstruationDateRecord> getBeforeDateRecordSync(long dateNum);

    /**
     * 获取指定时间戳的信息
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num = :dateNum ")
    LiveData<MenstruationDateRecord> getDate(long dateNum);

    /**
     * 根据时间戳获取同步的记录
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num = :dateNum ")
    MenstruationDateRecord getDateSync(long dateNum);

    /**
     * Deleting an id that has no row is not an error and changes nothing.
     */
    @Query("DELETE FROM record_menstruate WHERE id = :id")
    void deleteById(long id);

    /**
     * Room binds one parameter per id in the list. An empty list deletes nothing.
     */
    @Query("DELETE FROM record_menstruate WHERE id in (:idList)")
    void deleteByIdList(List<Long> idList);

    /**
     * BETWEEN includes both ends, so rows at begin and at end are returned, newest first. If begin
     * is greater than end, the list is empty.
     */
    @Query("SELECT * FROM record_menstruate WHERE date_num BETWEEN :begin And :end ORDER BY date_num DESC ")
    List<MenstruationDateRecord> getRecords(long begin, long end);

    /**
     * 插入创建的数据，冲突采用覆盖的方式
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MenstruationDateRecord... menstruationDateRecords);
}
