/*
 * Holds one menstruation record as a begin time, an end time, a count of menstruation days and a
 * count of cycle days, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same field order. equals and hashCode both use all four
 * fields, so two records with the same values match.
 */
package com.miui.calendar.menstruation.repository;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MenstruationRecord implements Parcelable {
    private long beginTime;
    private long endTime;
    private int menstruationDays;
    private int cycleDays;

    public MenstruationRecord(long beginTime, long endTime, int menstruationDays, int cycleDays) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.menstruationDays = menstruationDays;
        this.cycleDays = cycleDays;
    }

    /**
     * Leaves all four fields at 0 until the setters fill them in.
     */
    public MenstruationRecord() {
    }

    /**
     * Reads two longs and then two ints, in the order writeToParcel writes them. Changing one
     * order without the other would mix up the fields.
     */
    protected MenstruationRecord(Parcel parcel) {
        this.beginTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.menstruationDays = parcel.readInt();
        this.cycleDays = parcel.readInt();
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMenstruationDays() {
        return menstruationDays;
    }

    public void setMenstruationDays(int menstruationDays) {
        this.menstruationDays = menstruationDays;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.beginTime);
        parcel.writeLong(this.endTime);
        parcel.writeInt(this.menstruationDays);
        parcel.writeInt(this.cycleDays);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild records and arrays of records from a
     * Parcel.
     */
    public static final Creator<MenstruationRecord> CREATOR = new Creator<MenstruationRecord>() {
        @Override
        public MenstruationRecord createFromParcel(Parcel parcel) {
            return new MenstruationRecord(parcel);
        }

        @Override
        public MenstruationRecord[] newArray(int i) {
            return new MenstruationRecord[i];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MenstruationRecord.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MenstruationRecord that = (MenstruationRecord) obj;
        return this.beginTime == that.beginTime
                && this.endTime == that.endTime
                && this.menstruationDays == that.menstruationDays
                && this.cycleDays == that.cycleDays;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal records give equal hashes.
        return Objects.hash(beginTime, endTime, menstruationDays, cycleDays);
    }

    @Override
    public String toString() {
        return "MenstruationRecord{"
                + "beginTime=" + beginTime
                + ", endTime=" + endTime
                + ", menstruationDays=" + menstruationDays
                + ", cycleDays=" + cycleDays
                + '}';
    }
}
