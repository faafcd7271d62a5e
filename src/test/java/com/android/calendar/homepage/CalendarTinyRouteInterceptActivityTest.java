/*
 * Checks the intercept activity's routing. Given an activity name in its extra, it starts that
 * activity, keeps the intent's "day" extra and finishes itself. Given a name it does not
 * recognize, it starts nothing but still finishes.
 */
package com.android.calendar.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarTinyRouteInterceptActivityTest {
    /**
     * Only create() runs, so the test sees whatever onCreate starts or finishes. Each call builds
     * a separate intercept activity with its own intent.
     */
    private Activity route(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarTinyRouteInterceptActivity.class)
                .putExtra("KEY_INTERCEPT_ACTIVITY_NAME", name).putExtra("day", 7);
        return Robolectric.buildActivity(CalendarTinyRouteInterceptActivity.class, intent).create().get();
    }

    @Test
    public void forwardsTheIntentToTheNamedActivityAndFinishes() {
        Activity activity = route("AllInOneActivity");
        Intent forwarded = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllInOneActivity.class.getName(), forwarded.getComponent().getClassName());
        // The 7 put on the incoming intent must arrive unchanged on the forwarded one.
        assertEquals(7, forwarded.getIntExtra("day", 0));
        assertTrue(activity.isFinishing());

        Activity unknown = route("NoSuchActivity");
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertTrue(unknown.isFinishing());
    }
}
