/*
 * Installs a process-wide uncaught-exception handler. The handler logs the throwable, writes a
 * crash log through CrashLogger using the stored context, and then passes the exception to
 * whichever default handler was in place before. init must run before a crash happens, because it
 * sets both the context and the handler to chain to.
 */
package app.crash;

import android.content.Context;

import com.miui.calendar.util.Logger;

import crashlog.CrashLogger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        CrashLogger.log(this.context);

        return true;
    }

    public void init(Context context) {
        this.context = context;
        // Capture the old default before replacing it, so that uncaughtException can still chain
        // to it afterwards.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e("Cal:D:CrashHandler", "uncaughtException()", throwable);
        handleException(throwable);

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            // Forwarding keeps the earlier handler's behaviour. If no handler was set before init,
            // the exception stops here.
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
