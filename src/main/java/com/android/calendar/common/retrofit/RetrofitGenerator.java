package com.android.calendar.common.retrofit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.miui.calendar.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit front of the calendar service: one OkHttp client, replies delivered on the main thread, and
 * the request headers (User-Agent, and the account's token when the call is made for a signed-in user).
 */
public class RetrofitGenerator {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static CalendarRequestInterface sDefaultRequest;

    public static synchronized CalendarRequestInterface createRequest() {
        if (sDefaultRequest == null) {
            sDefaultRequest = createRequest(RequestUtils.HOST + "/", true);
        }
        return sDefaultRequest;
    }

    /** A request front for another base URL; retryOnConnectionFailure says whether OkHttp retries a failed connect. */
    public static CalendarRequestInterface createRequest(String baseUrl, boolean retryOnConnectionFailure) {
        OkHttpClient client = CLIENT.retryOnConnectionFailure() == retryOnConnectionFailure
                ? CLIENT : CLIENT.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build();
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(main::post)
                .addCallAdapterFactory(new DeferredCallAdapterFactory())
                .build()
                .create(CalendarRequestInterface.class);
    }

    /** The User-Agent: package/version (Android release; model). */
    public static String createHeader(Context context) {
        String app = "calendar";
        if (context != null) {
            app = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(app, 0);
                app += "/" + info.versionName;
            } catch (Exception ignored) {
                // no version known
            }
        }
        return app + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The User-Agent, plus the account's token and user id as cookies when withAccount is set. */
    public static Map<String, String> createHeader(Context context, boolean withAccount, String authToken,
            String userId) {
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", createHeader(context));
        if (withAccount && authToken != null) {
            header.put("Cookie", "serviceToken=" + authToken + "; userId=" + userId);
        }
        return header;
    }
}
