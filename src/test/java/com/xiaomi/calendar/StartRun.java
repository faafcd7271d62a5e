package com.xiaomi.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/** The start's body, run by {@link Start} inside Robolectric: the host stand-ins, then the named component. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    static final String ARGS_PROPERTY = "calendar.start.args";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        String joined = System.getProperty(ARGS_PROPERTY, "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
        String component = null;
        Intent intent = new Intent();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--action": intent.setAction(args[++i]); break;
                case "--data": intent.setData(Uri.parse(args[++i])); break;
                case "--qualifiers": RuntimeEnvironment.setQualifiers(args[++i]); break;
                case "--extra": {
                    String[] kv = args[++i].split("=", 2);
                    intent.putExtra(kv[0], kv[1]);
                    break;
                }
                default: component = args[i];
            }
        }
        if (component == null) {
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
            component = launchers.get(0).activityInfo.name;
            if (intent.getAction() == null) intent.setAction(Intent.ACTION_MAIN);
        }
        Class<?> cls = Class.forName(component);
        intent.setClassName(app, component);
        if (Activity.class.isAssignableFrom(cls)) {
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            screenshot(root);
        } else if (Service.class.isAssignableFrom(cls)) {
            Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("service " + component + " started");
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("receiver " + component + " ran");
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
            System.out.println("started: " + next);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static void screenshot(View root) {
        try {
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/screen.png (" + w + "x" + h + ")");
        } catch (Throwable t) {
            System.out.println("no screenshot: " + t);
        }
    }
}
