package com.miui.calendar.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The calendar service's request protocol: signed query parameters, AES-encrypted bodies and "data" fields (Base64
 * text), and the server's image and card-list addresses. The System property calendar.server, when set, replaces the
 * server host.
 */
public class RequestUtils {
    public static final String HOST = System.getProperty("calendar.server", "https://api.calendar.example");
    public static final String GET_CUSTOM_CARD_LIST_URL = HOST + "/calendar/card/list/3.0";
    private static final String IMAGE_URL_PREFIX = HOST + "/images/";

    public static final String PARAM_SIGN = "sign";
    private static final String PARAM_PACKAGE = "pkg";
    private static final String PARAM_TIMESTAMP = "ts";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] DATA_KEY = "cAl3nDaR.d4t@k3y".getBytes(StandardCharsets.UTF_8);
    private static final byte[] DATA_IV = "calendar.iv.0001".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SIGN_KEY = "cal-sign-secret-7c1e".getBytes(StandardCharsets.UTF_8);

    /** Encrypts text into Base64 (no line breaks); the same text always gives the same result. */
    public static String encryptData(String data) {
        if (data == null) return null;
        byte[] out = crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptData(String data) {
        if (TextUtils.isEmpty(data)) return data;
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(DATA_KEY, "AES"), new IvParameterSpec(DATA_IV));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException("crypt failed", e);
        }
    }

    /**
     * The caller's parameters plus the package and a timestamp, signed: sign is the HMAC-SHA256 (hex) of
     * "k1=v1&k2=v2..." over all parameters sorted by key.
     */
    public static Map<String, String> convertUrlParams(Context context, Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) sorted.putAll(params);
        if (context != null) sorted.put(PARAM_PACKAGE, context.getPackageName());
        sorted.put(PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        sorted.remove(PARAM_SIGN);
        sorted.put(PARAM_SIGN, sign(sorted));
        return new HashMap<>(sorted);
    }

    /** The url with the signed parameters (see convertUrlParams) as its query. */
    public static String getSignUrl(Context context, String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : new TreeMap<>(convertUrlParams(context, params)).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    static String sign(TreeMap<String, String> sortedParams) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("sign failed", e);
        }
    }

    /** Server images come as a path or a full URL; a path is served from the image host. */
    public static String getImageUrl(String image) {
        if (TextUtils.isEmpty(image) || image.startsWith("http://") || image.startsWith("https://")) return image;
        return IMAGE_URL_PREFIX + (image.startsWith("/") ? image.substring(1) : image);
    }
}
