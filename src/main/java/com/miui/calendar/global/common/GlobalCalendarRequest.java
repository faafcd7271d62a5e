/*
 * A Volley request that takes the JSON body built by CalendarRequest, passes it through
 * RequestUtils.encryptData, and sends the result as UTF-8 bytes instead of the plain body.
 */
package com.miui.calendar.global.common;

import android.content.Context;

import com.android.calendar.common.CalendarRequest;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.miui.calendar.util.RequestUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GlobalCalendarRequest extends CalendarRequest {

    public GlobalCalendarRequest(Context context, int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, params, listener, errorListener);
    }

    @Override
    public byte[] getBody() {
        // The parent's body bytes are decoded with the platform default charset before encryption.
        String nonEncryptString = new String(super.getBody());
        try {
            String encryptString = RequestUtils.encryptData(nonEncryptString);
            // Only the encrypted text goes on the wire; if UTF-8 encoding is unsupported, the
            // failure is logged and null is returned.
            return encryptString.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    nonEncryptString, "utf-8");
            return null;
        }
    }
}
