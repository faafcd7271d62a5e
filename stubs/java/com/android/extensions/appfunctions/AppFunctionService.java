// Stand-in for com.android.extensions.appfunctions.AppFunctionService (device-side app-functions extension library):
// the service the system binds to run an app function; the binder hands the service to the caller.
package com.android.extensions.appfunctions;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.OutcomeReceiver;

public abstract class AppFunctionService extends Service {
    public static final String SERVICE_INTERFACE = "android.app.appfunctions.AppFunctionService";
    public static final String BIND_APP_FUNCTION_SERVICE = "android.permission.BIND_APP_FUNCTION_SERVICE";

    /** The binder a bound caller gets: it reaches this service's onExecuteFunction. */
    public final class LocalBinder extends Binder {
        public AppFunctionService getService() {
            return AppFunctionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SERVICE_INTERFACE.equals(intent.getAction()) ? new LocalBinder() : null;
    }

    public abstract void onExecuteFunction(ExecuteAppFunctionRequest request, String callingPackage,
            CancellationSignal cancellationSignal,
            OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> callback);
}
