package com.miui.calendar.menstruation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.calendar.menstruation.repository.MenstruationDatabase;
import com.miui.calendar.menstruation.repository.MenstruationRepo;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Helpers of the period tracker tests: fresh singletons, database reads off the main thread, waiting. */
final class PeriodTestSupport {
    private PeriodTestSupport() {
    }

    /** The database and repository singletons outlive a test's application: start each test afresh. */
    static void resetSingletons() throws Exception {
        for (Object[] f : new Object[][]{{MenstruationDatabase.class, "sDatabase"}, {MenstruationRepo.class, "sInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof MenstruationDatabase) {
                ((MenstruationDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /** Room refuses queries on the main thread, which is the test's thread. */
    static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** The vendor build flags stand-in reads the region from this property. */
    static void setRegion(String region) {
        System.setProperty("miui.region", region);
    }

    static boolean safely(Callable<Boolean> check) {
        try {
            return offMain(check);
        } catch (Exception e) {
            return false;
        }
    }
}
