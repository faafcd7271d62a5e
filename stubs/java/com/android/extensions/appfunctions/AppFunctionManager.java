// Stand-in for com.android.extensions.appfunctions.AppFunctionManager: keeps each function's enabled state (0 default,
// 1 enabled, 2 disabled) per package, as the system does; the default state counts as enabled.
package com.android.extensions.appfunctions;

import android.content.Context;
import android.os.OutcomeReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class AppFunctionManager {
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    private final Context context;

    public AppFunctionManager(Context context) {
        this.context = context;
    }

    public void isAppFunctionEnabled(String functionIdentifier, String targetPackage, Executor executor,
            OutcomeReceiver<Boolean, Exception> callback) {
        Integer state = STATES.get(targetPackage + "/" + functionIdentifier);
        // Any state but 2 reads as enabled here, unset and default included; the system resolves
        // the default state from the function's declared enabled-by-default value.
        executor.execute(() -> callback.onResult(state == null || state != 2));
    }

    public void setAppFunctionEnabled(String functionIdentifier, int newEnabledState, Executor executor,
            OutcomeReceiver<Void, Exception> callback) {
        STATES.put(context.getPackageName() + "/" + functionIdentifier, newEnabledState);
        executor.execute(() -> callback.onResult(null));
    }
}
