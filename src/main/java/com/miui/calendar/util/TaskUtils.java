package com.miui.calendar.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread.
 */
public class TaskUtils {
    private static final String TAG = "Cal:D:TaskUtils";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onResult(T result);
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Runs task in the background, then hands its result to callback on the main thread. */
    public static <T> void runAsync(Callable<T> task, Callback<T> callback) {
        EXECUTOR.execute(() -> {
            try {
                T result = task.call();
                MAIN.post(() -> callback.onResult(result));
            } catch (Exception e) {
                Logger.e(TAG, "runAsync()", e);
            }
        });
    }
}
