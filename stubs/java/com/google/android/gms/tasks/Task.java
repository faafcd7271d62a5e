// Stand-in for Google Play services' Task: a finished result or failure; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    /** A task that has already failed with this exception. */
    public static <T> Task<T> failed(Exception e) {
        return new Task<T>() {
            public boolean isComplete() { return true; }
            public boolean isSuccessful() { return false; }
            public T getResult() { throw new IllegalStateException(e); }
            public Exception getException() { return e; }
        };
    }
}
