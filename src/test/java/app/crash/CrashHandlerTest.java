/*
 * The test checks that starting the application installs CrashHandler as the default
 * uncaught-exception handler. It then sends one exception through that handler and expects exactly
 * one report file in the crashlog directory under the app's files dir.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void appInstallsHandlerThatWritesACrashReport() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Robolectric creates the Application before the test, so the handler must already be in
        // place without any call from here.
        assertSame(CrashHandler.getInstance(), handler);
        Thread.UncaughtExceptionHandler previous = null;
        try {
            // keep the crash from reaching the test JVM's own handler
            java.lang.reflect.Field f = CrashHandler.class.getDeclaredField("previousHandler");
            f.setAccessible(true);
            previous = (Thread.UncaughtExceptionHandler) f.get(handler);
            f.set(handler, null);
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            f.set(handler, previous);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // listFiles gives null when the directory does not exist, so a missing directory fails
        // with an exception instead of the count assertion.
        File[] reports = new File(app.getFilesDir(), "crashlog").listFiles();
        assertEquals(1, reports.length);
    }
}
