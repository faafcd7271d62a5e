/*
 * Holds fixed integer ids for background jobs and the shared-preference keys that store each job's
 * last run time in milliseconds.
 */
package com.miui.calendar.job;

public class JobConstant {
    @Deprecated
    public static final int JOB_ID_LOCAL = 0;
    /**
     * Each id must stay unique, since jobs are told apart by these numbers.
     */
    public static final int JOB_ID_REMOTE = 1;
    public static final int JOB_ID_LIMIT = 2;
    public static final int JOB_ID_AD = 3;
    public static final int JOB_ID_STAT = 4;
    public static final int JOB_ID_DATA_MIGRATION = 5;
    public static final int JOB_ID_SMS = 6;
    public static final int JOB_ID_CACHE = 7;
    public static final int JOB_ID_BIRTHDAY = 8;
    public static final int JOB_ID_ALERT = 9;
    public static final int JOB_ID_HOLIDAY = 10;
    public static final int JOB_ID_ALARM = 11;

    /**
     * Only the local, remote, limit, ad, stat and data-migration jobs have a last-run key here.
     */
    @Deprecated
    public static final String PREF_KEY_LAST_LOCAL_JOB_MILLIS = "last_job_millis";
    public static final String PREF_KEY_LAST_REMOTE_JOB_MILLIS = "last_remote_job_millis";
    public static final String PREF_KEY_LAST_LIMIT_JOB_MILLIS = "last_limit_job_millis";
    public static final String PREF_KEY_LAST_AD_JOB_MILLIS = "last_ad_job_millis";
    public static final String PREF_KEY_LAST_STAT_JOB_MILLIS = "last_stat_job_millis";
    public static final String PREF_KEY_LAST_DATA_MIGRATION_JOB_MILLIS = "last_data_migration_job_millis";

    /**
     * This is the same string as Android's Context.JOB_SCHEDULER_SERVICE.
     */
    public static final String JOB_SCHEDULER_SERVICE = "jobscheduler";
}
