/*
 * Exercises the app's request layer against the local server Hosts.startServer runs: RequestUtils
 * encryption, signed card-list URLs sent through Retrofit, the privacy acceptance report and image
 * URLs. The call helper wraps each Retrofit call in the app's CallBack and keeps idling the main
 * looper, so replies that CallBack hands over on the main thread arrive inside the test. The
 * @Before method starts the server before every test. After the first start it returns at once,
 * because calendar.server is already set.
 */
package com.miui.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.xiaomi.calendar.Hosts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/** The app's server protocol against the running stand-in: encrypted data, signed URLs, replies on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
    @Before
    public void server() {
        Hosts.startServer();
    }

    @Test
    public void encryptedDataRoundTripsWithoutShowingTheText() {
        // The Devanagari word checks that non-ASCII text survives encryption and decryption
        // unchanged.
        String text = "{\"cardIds\":[15],\"lang\":\"हिन्दी\"}";
        String sealed = RequestUtils.encryptData(text);
        assertFalse(sealed.contains("cardIds"));
        assertEquals(text, RequestUtils.decryptData(sealed));
    }

    @Test
    public void signedCardListRequestIsAnsweredWithEncryptedDataAndTamperingIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 5);
        // getSignUrl builds a URL whose query carries the parameters made from the day, among them
        // day=5, together with a signature.
        String url = GlobalRequestUtils.getSignUrl(context, GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL,
                GlobalRequestUtils.getCalendarCardListParams(day));
        // The body names card id 15, which the reply is expected to contain.
        RequestBody body = GlobalRequestUtils.generateResponseBodyFromObject(new JSONArray("[\"15\"]"));

        JSONObject reply = call(RetrofitGenerator.createRequest().getCustomCardList(url, body));
        assertTrue(GlobalRequestUtils.isResponseSuccess(reply));
        // The reply's data field is itself encrypted. Once decrypted, it maps each date, as
        // yyyy-MM-dd, to that day's cards.
        JSONArray cards = new JSONObject(RequestUtils.decryptData(reply.getString("data"))).getJSONArray("2024-03-05");
        assertEquals(1, cards.length());
        assertEquals(15, cards.getJSONObject(0).getInt("showType"));

        // Same body and one changed query parameter: the server answers with no success flag and
        // no data, so the signature covers the query.
        JSONObject refused = call(RetrofitGenerator.createRequest().getCustomCardList(url.replace("day=5", "day=6"), body));
        assertFalse(GlobalRequestUtils.isResponseSuccess(refused));
        assertFalse(refused.has("data"));
    }

    @Test
    public void acceptedPrivacyIsReportedToTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrivacyPolicyUtil.handlePrivacyAccept(context);
        // The report is not finished when handlePrivacyAccept returns. The loop waits up to 400 ×
        // 25 ms, about 10 seconds, idling the main looper each step, until the log_instance_id
        // flag is stored.
        for (int i = 0; i < 400 && !GeneralPreferences.getSharedPreference(context, "log_instance_id", false); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(GeneralPreferences.getSharedPreference(context, "log_instance_id", false));
    }

    @Test
    public void imagePathsAreServedAndHttpErrorsReachTheListenerAsErrors() throws Exception {
        String icon = RequestUtils.getImageUrl("panchang.png");
        // A bare file name gets the configured server address as its prefix, while a full URL
        // comes back unchanged.
        assertTrue(icon.startsWith(System.getProperty("calendar.server")));
        assertEquals("https://cdn.example/x.png", RequestUtils.getImageUrl("https://cdn.example/x.png"));
        try {
            // Fetching a path the server lacks gives HTTP 404, and CallBack must report it through
            // onErrorResponse, which makes call throw.
            call(RetrofitGenerator.createRequest().getSubscribedCardList(RequestUtils.getImageUrl("missing.png")));
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("404"));
            return;
        }
        throw new AssertionError("no error for a missing image");
    }

    /** Enqueues the call and runs the main looper until CallBack hands over the reply (on the main thread). */
    static JSONObject call(Call<ResponseBody> call) throws Exception {
        // A one-element array lets the anonymous listener store its result. Null means no answer
        // yet.
        Object[] result = new Object[1];
        call.enqueue(new CallBack(new CallBack.ResponseListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A reply delivered on any thread other than the main one becomes an exception, so
                // the test fails instead of getting data.
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? jsonObject : new Exception("off main thread");
            }

            @Override
            public void onErrorResponse(Exception e) {
                result[0] = e;
            }
        }));
        // Polls for up to about 10 seconds, idling the main looper each step so that callbacks
        // posted there can run.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An error from either callback path is rethrown, so callers see a failed request as an
        // exception.
        if (result[0] instanceof Exception) throw (Exception) result[0];
        return (JSONObject) result[0];
    }
}
