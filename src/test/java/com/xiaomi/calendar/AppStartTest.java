/*
 * Resolves the launcher activity the way Android does, with a MAIN/LAUNCHER query limited to the
 * app's package, and runs it through Robolectric's full setup. It also checks that
 * CalendarApplication.getInstance returns the running application and that the home screen has
 * built its content frame and popup anchor.
 */
package com.xiaomi.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.homepage.AllInOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app, CalendarApplication.getInstance());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        // Takes the first match. If the manifest declares no launcher activity, get(0) throws and
        // the test fails.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        assertEquals(AllInOneActivity.class, activity.getClass());
        assertNotNull(((AllInOneActivity) activity).getContentFrame());
        assertNotNull(((AllInOneActivity) activity).getPopupAnchor());
    }
}
