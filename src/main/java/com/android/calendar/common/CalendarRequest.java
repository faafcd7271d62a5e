package com.android.calendar.common;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** A Volley request that posts a JSON body and parses a JSON object reply; GlobalCalendarRequest encrypts the body. */
public class CalendarRequest extends JsonObjectRequest {
    public CalendarRequest(Context context, int method, String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }
}
