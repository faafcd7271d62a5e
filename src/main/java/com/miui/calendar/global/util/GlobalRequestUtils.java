/*
 * Builds the endpoint URLs, query parameters and POST bodies that the global calendar client
 * sends, and reads the status code from server replies. Every URL constant is fixed once at class
 * load: IS_STAGING picks between a production and a staging host, and each host comes from the
 * calendar.server system property when it is set, else from a built-in default. Signed GET URLs go
 * through getSignUrl, which adds the shared version parameter and, in the India region, a language
 * parameter before handing off to RequestUtils. Card-id and rearrange bodies are serialized to
 * JSON and passed through RequestUtils.encryptData, while the privacy body is sent as plain JSON.
 * isResponseSuccess compares the reply header's errcode against the NORMAL code.
 */
package com.miui.calendar.global.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.PrivacyPolicyUtil;
import com.miui.calendar.util.RequestUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRequestUtils {
    private static final String TAG = "Cal:D:GlobalRequestUtils";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String GLOBAL_DOMAIN = System.getProperty("calendar.server", "https://api.global-calendar.example");
    private static final String GLOBAL_STAGING_DOMAIN = System.getProperty("calendar.server", "http://preview.global-calendar.example");
    /**
     * The "/collect" suffix is appended after the property lookup, so it is present even when
     * calendar.server is set.
     */
    private static final String GLOBAL_PRIVACY_DOMAIN = System.getProperty("calendar.server", "https://privacy.global-collect.example") + "/collect";
    private static final String GLOBAL_STAGING_PRIVACY_DOMAIN = System.getProperty("calendar.server", "http://sandbox.global-collect.example") + "/collect";

    /**
     * Sent as the g_version_code parameter on every URL built through getSignUrl.
     */
    private static final int GLOBAL_REQUEST_VERSION_CODE = 600;
    private static final String GLOBAL_APP_VERSION = "g_version_code";

    /**
     * Name of the response object that GlobalHeader.fromJson reads the errcode from.
     */
    public static final String JSON_KEY_HEADER = "header";
    public static final String LANGUAGE_PARAM = "lang";
    private static final String REQUEST_PARAM_YEAR = "year";
    private static final String REQUEST_PARAM_MONTH = "month";
    private static final String REQUEST_PARAM_DAY = "day";
    private static final String REQUEST_PARAM_REGION = "r";
    private static final String REQUEST_PARAM_TIMESTAMP = "timestamp";
    private static final String REQUEST_PARAM_PACKAGE_NAME = "pkg";
    private static final String REQUEST_CARDIDS = "cardIds";
    private static final String REQUEST_SEQUENCES = "sequences";

    /**
     * Evaluated once at class load. On non-user builds, if a calendar_preview file or directory
     * exists in the public Downloads directory, every URL below uses the staging hosts for the
     * rest of the process.
     * Adding or removing it later has no effect until the process restarts.
     */
    public static final boolean IS_STAGING = (
            !"user".equals(Build.TYPE) &&
            new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath() + "/calendar_preview").exists()
    );
    //首页卡片列表服务
    public static final String CALENDAR_BASE_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/" : GLOBAL_DOMAIN + "/calendar/");
    /**
     * Each URL uses the same path on both hosts; only the host part changes with IS_STAGING.
     */
    public static final String GET_CUSTOM_CARD_LIST_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/card/list/3.0" : GLOBAL_DOMAIN + "/calendar/card/list/3.0");
    public static final String GET_CUSTOM_CARD_TUNG_SHING_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/card/india/panchang/days" : GLOBAL_DOMAIN + "/calendar/card/india/panchang/days");
    public static final String GET_CHANNEL_CARD_GROUP_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/card/channel/2.0" : GLOBAL_DOMAIN + "/calendar/card/channel/2.0");
    public static final String GET_CUSTOM_CARD_DETAIL_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/card/get/2.0" : GLOBAL_DOMAIN + "/calendar/card/get/2.0");
    //订阅服务
    public static final String GET_USER_CARDS_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/user/cards" : GLOBAL_DOMAIN + "/calendar/user/cards");
    public static final String UPDATE_USER_CARDS_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/user/updateUserCard" : GLOBAL_DOMAIN + "/calendar/user/updateUserCard");
    public static final String UPDATE_USER_CARDS_SORT_URL =
            (IS_STAGING ? GLOBAL_STAGING_DOMAIN + "/calendar/settings/card/rearrange" : GLOBAL_DOMAIN + "/calendar/settings/card/rearrange");
    //隐私服务
    public static final String GET_PRIVACY_ACCEPT_URL =
            (IS_STAGING ? GLOBAL_STAGING_PRIVACY_DOMAIN + "/privacy/agree/v1" : GLOBAL_PRIVACY_DOMAIN + "/privacy/agree/v1");
    public static final String GET_PRIVACY_REVOKE_URL =
            (IS_STAGING ? GLOBAL_STAGING_PRIVACY_DOMAIN + "/privacy/revoke/v1" : GLOBAL_PRIVACY_DOMAIN + "/privacy/revoke/v1");

    private static final String APPLICATION_JSON = "application/json";

    /**
     * Calendar.MONTH is zero-based, so one is added: a Calendar whose MONTH is 2 yields month=3,
     * while year and day are copied as they are.
     */
    public static HashMap<String, String> getCalendarCardListParams(Calendar calendar) {
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_PARAM_YEAR, String.valueOf(calendar.get(Calendar.YEAR)));
        params.put(REQUEST_PARAM_MONTH, String.valueOf(calendar.get(Calendar.MONTH)+1));
        params.put(REQUEST_PARAM_DAY, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        return params;
    }

    /**
     * Appends r, timestamp and pkg as a query string to privacyUrl. The parameters follow HashMap
     * iteration order, so their order in the URL is not fixed.
     */
    public static String getPrivacyUrlWithParams(Context context, String privacyUrl) {
        String paramsPrivacy = "";
        String finalPrivacyUrl = privacyUrl;
        HashMap<String, String> mPrivacyParams = new HashMap<>();
        mPrivacyParams.put(REQUEST_PARAM_REGION, DeviceUtils.getRegion());
        mPrivacyParams.put(REQUEST_PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        mPrivacyParams.put(REQUEST_PARAM_PACKAGE_NAME, context.getPackageName());
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : mPrivacyParams.entrySet()) {
            // Each pair is written with a leading '&', giving for example
            // "&r=IN&pkg=x&timestamp=1".
            stringBuilder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        paramsPrivacy = stringBuilder.toString();
        if (!TextUtils.isEmpty(paramsPrivacy)) {
            // Drops the first '&' so the string reads "r=IN&pkg=x&timestamp=1" before it is joined
            // to the URL with '?'.
            paramsPrivacy = paramsPrivacy.substring(1);
            finalPrivacyUrl = String.format("%s?%s", privacyUrl, paramsPrivacy);
        }
        return finalPrivacyUrl;
    }

    /**
     * Signing is done entirely by RequestUtils.getSignUrl. A non-null params map is changed in
     * place, because addGlobalGeneralParam puts its entries into the caller's map.
     */
    public static String getSignUrl(Context context, String url, HashMap<String, String> params) {
        return RequestUtils.getSignUrl(context, url, addGlobalGeneralParam(params));
    }

    private static HashMap<String, String> addGlobalGeneralParam(HashMap<String, String> params) {

        // A null map is replaced with a new one so callers without their own parameters still get
        // the general ones.
        if (params == null) {
            params = new HashMap<String, String>();
        }

        params.put(GLOBAL_APP_VERSION, String.valueOf(GLOBAL_REQUEST_VERSION_CODE));

        // The language is added only when GlobalUtils.checkIfIndiaRegion() is true; it is the
        // default locale's language code, for example "en".
        if (GlobalUtils.checkIfIndiaRegion()) {
            String lang = Locale.getDefault().getLanguage();
            params.put(LANGUAGE_PARAM, lang);
        }

        return params;
    }

    /**
     * Builds {"sequences":[...]} with the ids in the given order, encrypts its text through
     * RequestUtils.encryptData and sends the encrypted string as UTF-8 bytes with a JSON media
     * type.
     */
    public static RequestBody getRearrangePostBodyJSONObject(String[] cardIds) {
        JSONArray cardIdArray = new JSONArray();
        for (int i = 0; i < cardIds.length; i++) {
            cardIdArray.put(cardIds[i]);
        }
        JSONObject rearrangePOSTParams = new JSONObject();
        try {
            rearrangePOSTParams.putOpt(REQUEST_SEQUENCES, cardIdArray);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        final byte[] postBody = RequestUtils.encryptData(rearrangePOSTParams.toString()).getBytes(StandardCharsets.UTF_8);
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), postBody);
    }

    /**
     * Converts each string id to a long so the body reads {"cardIds":[12,34]} rather than string
     * values. A JSONException stops the loop and the object is returned without cardIds; a
     * non-numeric id throws NumberFormatException, which is not caught here.
     */
    public static JSONObject getCardIdsPostBodyJSONObject(JSONArray cardIds) {
        JSONArray tmpLongCardIds = new JSONArray();
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < cardIds.length(); i++) {
                tmpLongCardIds.put(Long.parseLong(cardIds.getString(i)));
            }
            params.putOpt(REQUEST_CARDIDS, tmpLongCardIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Parses the response's header object with Gson and compares its errcode to the code value of
     * the given CodeType.
     */
    private static boolean isResponseAsType(JSONObject jsonObject, GlobalHeader.CodeType codeType) {
        final GlobalHeader header = GlobalHeader.fromJson(jsonObject);
        return header.errcode == codeType.getCode();
    }

    /**
     * True only when the header's errcode equals the NORMAL code.
     */
    public static boolean isResponseSuccess(JSONObject jsonObject) {
        return isResponseAsType(jsonObject, GlobalHeader.CodeType.NORMAL);
    }

    /**
     * Shapes the ids through getCardIdsPostBodyJSONObject, then encrypts them the same way as any
     * other JSONObject body.
     */
    public static RequestBody generateResponseBodyFromObject(JSONArray cardIds) {
        return generateResponseBodyFromObject(getCardIdsPostBodyJSONObject(cardIds));
    }

    public static RequestBody generateResponseBodyFromObject(JSONObject requestBody) {
        // Same encryption and media type as the rearrange body.
        final byte[] postBody = RequestUtils.encryptData(requestBody.toString()).getBytes(StandardCharsets.UTF_8);
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), postBody);
    }


    /**
     * Unlike the other bodies, this one is not encrypted. hasAccepted selects between two shapes:
     * on revoke it adds idStatus 1 and the current time, and on accept it sends the time stored by
     * PrivacyPolicyUtil when the user agreed.
     */
    public static RequestBody generatePrivacyResponseBody(Context context, boolean hasAccepted) {
        JSONObject body = new JSONObject();
        try {
            body.put("pkg", context.getPackageName());
            body.put("idType", "5_0");
            body.put("idContent", "");
            body.put("miuiVersion", DeviceUtils.getMIUIVersion());
            body.put("apkVersion", "12.5.7");
            body.put("language", Locale.getDefault().getLanguage());
            body.put("region", DeviceUtils.getRegion());
            // idStatus is present only in the revoke body.
            if (!hasAccepted) {
                body.put("idStatus", 1);
                body.put("timestamp" , System.currentTimeMillis());
            } else {
                body.put("timestamp" , PrivacyPolicyUtil.getTimeStampOnPrivacyAgree(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse(APPLICATION_JSON), body.toString());
    }
    /**
     * Gson fills errcode, msg and timestamp by matching field names in the header object.
     */
    private static class GlobalHeader {
        int errcode;
        String msg;
        long timestamp;

        public static GlobalHeader fromJson(JSONObject jsonObject) {
            String header = null;
            try {
                // If the header key is missing, the exception is printed and header stays null
                // when passed to Gson.
                header = jsonObject.getString(JSON_KEY_HEADER);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            return gson.fromJson(header, GlobalHeader.class);
        }

        /**
         * Each constant carries the errcode value that isResponseAsType compares against.
         */
        enum CodeType {
            NORMAL(200),
            PARAMS_ERROR(400),
            AUTHENTICATION_FAIL(401),
            INVALID(406),
            INTERNAL_SERVER_ERROR(500);

            private int mCode;
            CodeType(int code) {
                mCode = code;
            }

            private int getCode() {
                return mCode;
            }
        }

    }

}
