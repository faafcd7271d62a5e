package com.miui.calendar.job;

/** The remote data jobs' service; a job's work reports its end through JobCallback. */
public class RemoteJobService {
    public interface JobCallback {
        void onFinish();
    }
}
