/*
 * A mutable holder for one job's scheduling parameters; unset fields keep Java defaults.
 */
package com.miui.calendar.job;

public class JobSetting {
    public int jobId;
    public int networkType;
    public long latency;
    public long deadline;
    public String logTag;
    public Class<?> clazz;
    public String preferenceKey;
    public String statSuffix;
}
