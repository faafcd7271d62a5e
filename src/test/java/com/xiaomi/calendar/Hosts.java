package com.xiaomi.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.android.providers.contacts.ContactsProviderStandIn;

import com.miui.todo.TodoProvider;
import com.miui.voiceassist.VoiceAssistProvider;
import com.miui.weather2.WeatherProvider;

import com.mi.health.HealthPeriodProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import com.xiaomi.calendar.server.CalendarServerStandIn;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;


/** Registers the host stand-ins (stubs/) that the start and the tests run the app against. */
public final class Hosts {
    /** The server stand-in that startServer started (null when calendar.server was set from outside). */
    public static CalendarServerStandIn server;

    private Hosts() {
    }

    public static void register(Application app) {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, android.provider.ContactsContract.AUTHORITY);
        registerWeatherApp(app);
        registerTodoProvider(app);
        registerVoiceAssistant(app);
        // the health app, whose period brief the home card shows when it answers
        Robolectric.setupContentProvider(HealthPeriodProvider.class, "com.mi.health.provider.main");
        // the active network names its type as a device's does (Robolectric's default mobile one has no name)
        ReflectionHelpers.setField(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo(), "mTypeName", "MOBILE");
        startServer();
        registerReceiversWithData(app);
        newEventBus();
    }

    /**
     * Robolectric registers the manifest's receivers by their actions alone, so a broadcast that carries data (the
     * calendar provider's reminder alarms and change notices) reaches none: their filters with data are added here.
     */
    private static void registerReceiversWithData(Application app) {
        try {
            for (ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_RECEIVERS).receivers) {
                for (IntentFilter filter : shadowOf(app.getPackageManager())
                        .getIntentFiltersForReceiver(new ComponentName(app, receiver.name))) {
                    if (filter.countDataSchemes() > 0) {
                        app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name)
                                .getDeclaredConstructor().newInstance(), filter, Context.RECEIVER_EXPORTED);
                    }
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new default event bus (greenrobot's), as a new process has: the screens of
     * earlier tests, never destroyed, stay subscribed to the old one with their old contexts.
     */
    private static void newEventBus() {
        try {
            for (Field bus : new Field[] {EventBus.class.getDeclaredField("defaultInstance")}) {
                bus.setAccessible(true);
                bus.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The weather app: installed, with its provider (authority "weather"). */
    private static void registerWeatherApp(Application app) {
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.miui.weather2";
        weather.applicationInfo = new ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        shadowOf(app.getPackageManager()).installPackage(weather);
        registerProvider(app, WeatherProvider.class, WeatherProvider.AUTHORITY, weather.packageName);
    }

    /** The voice assistant: installed, offering the performance boost, with its manager provider. */
    public static VoiceAssistProvider registerVoiceAssistant(Application app) {
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.miui.voiceassist";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new android.os.Bundle();
        assistant.applicationInfo.metaData.putBoolean("performance_boost_notification", true);
        shadowOf(app.getPackageManager()).installPackage(assistant);
        return Robolectric.setupContentProvider(VoiceAssistProvider.class, VoiceAssistProvider.AUTHORITY);
    }

    /** The notes app's to-do provider. */
    private static void registerTodoProvider(Application app) {
        registerProvider(app, TodoProvider.class, TodoProvider.AUTHORITY, "com.miui.notes");
    }

    private static void registerProvider(Application app, Class<? extends android.content.ContentProvider> type,
                                         String authority, String packageName) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = packageName;
        info.name = type.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(type).create(info);
    }

    /**
     * The app's servers: the stand-in on a free localhost port, answering from stubs/server-data, and the setting
     * calendar.server pointed at it. Once per JVM, and not when calendar.server is already set. Call it before the
     * app's code reads its server addresses.
     */
    public static synchronized void startServer() {
        if (System.getProperty("calendar.server") != null) return;
        try {
            server = CalendarServerStandIn.start(new File("stubs/server-data"));
            System.setProperty("calendar.server", server.url());
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in", e);
        }
    }

    /** Starts the server before any test class loads app code (surefire's listener; Start.main does the same). */
    public static final class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            startServer();
        }
    }
}
