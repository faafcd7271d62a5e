package com.miui.calendar.menstruation.repository;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.miui.calendar.util.RequestUtils;

import java.util.Calendar;

@Entity(tableName = "record_menstruate")
public class MenstruationDateRecord {

    /**
     * These are stage codes. The three-argument constructor stores one as decimal text before
     * encryption, so STAGE_END becomes "3".
     */
    public static final int STAGE_START = 1;
    public static final int STAGE_PROCESS = 2;
    public static final int STAGE_END = 3;

    /**
     * 月经记录ID
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * 月经记录日期
     */
    @ColumnInfo(name = "date_num")
    @TypeConverters({com.miui.calendar.database.Converters.class})
    private Calendar dateNum;

    /**
     * 月经阶段状态
     */
    private String status;

    /**
     * 是否为自动生成的结束节点
     */
    @ColumnInfo(name = "auto_end")
    private String autoEnd;

    /**
     * Not persisted, so it is 0 on each new object, including objects Room loads.
     */
    @Ignore
    public int dateStyleMode = 0;

    @Ignore
    public MenstruationDateRecord() {

    }

    @Ignore
    public MenstruationDateRecord(long dateNum) {
        Calendar calendar = Calendar.getInstance();
        // The long is epoch milliseconds, and each record gets its own fresh Calendar.
        calendar.setTimeInMillis(dateNum);
        this.dateNum = calendar;
    }

    @Ignore
    public MenstruationDateRecord(long dateNum, int status, boolean autoEnd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateNum);
        this.dateNum = calendar;
        // The int and the boolean become text before encryption, so status 2 and autoEnd false are
        // stored from "2" and "false".
        this.status = RequestUtils.encryptData(String.valueOf(status));
        this.autoEnd = RequestUtils.encryptData(String.valueOf(autoEnd));
    }

    public MenstruationDateRecord(Calendar dateNum) {
        // Only the instant is kept. The new Calendar uses the default time zone rather than the
        // zone of the passed Calendar.
        this(dateNum.getTimeInMillis());
    }

    public Calendar getDateNum() {
        return dateNum;
    }

    public void setDateNum(long dateNum) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateNum);
        this.dateNum = calendar;
    }

    public String getStatus() {
        // Returns plain text by reversing the encryption applied by setStatus and by the
        // three-argument constructor.
        return RequestUtils.decryptData(status);
    }

    public void setStatus(String status) {
        this.status = RequestUtils.encryptData(status);
    }

    public String getAutoEnd() {
        return autoEnd;
    }

    public void setAutoEnd(String autoEnd) {
        this.autoEnd = RequestUtils.encryptData(autoEnd);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDateStyleMode(int dateStyleMode) {
        this.dateStyleMode = dateStyleMode;
    }

    public int getDateStyleMode() {
        return dateStyleMode;
    }
}
